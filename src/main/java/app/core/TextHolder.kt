/*
 * Contract exposing an observable nullable message and an upward navigation action.
 */
package app.core

import androidx.databinding.ObservableField

interface TextHolder {
    val message : ObservableField<String?>
    fun navigateUp()
}
