/*
 * Declares no members of its own and only extends DataSource.
 */
package app.core;

public interface DataSourceCompat extends DataSource {
}
