/*
 * Rejects a space typed as the first character by returning an empty replacement when inserting at
 * position 0, and passes other input through.
 */
package app.core

import android.text.InputFilter
import android.text.Spanned

object SpaceInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return when {
            source == " " && dstart == 0 -> ""
            else -> source
        }
    }
}
