/*
 * Declares no members of its own and only extends ObservableBase.
 */
package app.core;

public interface LiveBase extends ObservableBase {
}
