/*
 * Single switch whose isEnabled check returns true on every call.
 */
package app.core;

public final class Flags {
    public static boolean isEnabled() {
        return true;
    }
}
