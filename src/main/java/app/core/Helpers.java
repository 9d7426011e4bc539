/*
 * Holds no members, and its private constructor blocks instantiation from outside.
 */
package app.core;

public final class Helpers {

    private Helpers() {
    }
}
