/*
 * Exposes enabled and ready flags as two separate queries.
 */
package app.core;

public interface ToggleState {
   boolean isEnabled();

   boolean isReady();
}
