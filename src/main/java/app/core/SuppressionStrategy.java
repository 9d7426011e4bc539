/*
 * Abstract hook for attaching a suppressed throwable to a target throwable.
 */
package app.core;

abstract class SuppressionStrategy {
   private static final Throwable[] EMPTY = new Throwable[0];

   public abstract void addSuppressed(Throwable target, Throwable suppressed);
}
