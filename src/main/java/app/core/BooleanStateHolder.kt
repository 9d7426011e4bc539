package app.core

/**
 * Availability and enablement are reported as two separate flags.
 */
interface BooleanStateHolder {

    val isAvailable: Boolean
    val isEnabled: Boolean

}
