/*
 * Contract for views that show messages, as text or string resource, and show or hide progress.
 */
package app.core

import androidx.annotation.StringRes

interface MessageView {
    fun showMessage(message : String)
    fun showMessageRes(@StringRes messageResId : Int)

    fun showProgress()
    fun hideProgress()
}
