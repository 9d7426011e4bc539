/*
 * Single-method contract for reporting whether a flag is turned on.
 */
package app.core;

public interface FlagProvider {

    public boolean isEnabled();
}
