/*
 * Declares no members of its own and only extends DataBase.
 */
package app.core;

public interface ExtendedDataListener extends DataBase {
}
