/*
 * Package-private final class declaring no constants or other members.
 */
package app.core;

final class ServiceConstants {
}
