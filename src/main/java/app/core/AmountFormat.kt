package app.core

import java.util.Locale

/**
 * Formats a token or RMB balance for display, with two decimals (12.5f -> "12.50").
 */
object AmountFormat {
    fun format(amount: Float): String = String.format(Locale.US, "%.2f", amount)
}
