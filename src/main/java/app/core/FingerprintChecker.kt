/*
 * Declares two read-only Boolean properties, isAvailable and isEnabled, for implementations to
 * supply.
 */
package app.core

interface FingerprintChecker {

    val isAvailable: Boolean
    val isEnabled: Boolean

}
