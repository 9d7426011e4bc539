/*
 * Declares one check reporting whether something is ready.
 */
package app.core;

public interface Readiness {
    boolean isReady();
}
