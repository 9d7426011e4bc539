/*
 * Reports a tap on the system prompt's negative button as onAuthenticationCancelled, whatever
 * dialog or button index fired it.
 */
package app.core

import android.content.DialogInterface

class CancelClickListener(private val callback: BiometricCallback) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        callback.onAuthenticationCancelled()
    }
}
