/*
 * Combines DataListener and Observer2 into one type without adding members.
 */
package app.core;

public interface FullDataListener extends DataListener, Observer2 {
}
