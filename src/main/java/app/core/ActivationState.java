/*
 * Exposes paused and active flags as two separate queries.
 */
package app.core;

public interface ActivationState {
   boolean isPaused();

   boolean isActive();
}
