/*
 * Pairs an event value with a mutable flag that marks it consumed.
 */
package app.core

data class ConsumableEvent(
    var isConsumed: Boolean = false,
    var value: Any? = null
)
