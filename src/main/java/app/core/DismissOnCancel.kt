/*
 * Stateless singleton cancel listener that dismisses whichever dialog was cancelled, so one
 * instance serves every dialog.
 */
package app.core

import android.content.DialogInterface

internal object DismissOnCancel : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        di.dismiss()
    }
}
