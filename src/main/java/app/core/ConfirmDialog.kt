/*
 * Configures an AlertDialog entirely from a builder, whose values become the message and the two
 * buttons in init.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Two-button confirmation that shows the account's user name (the log-out confirmation of the
 * profile-edit screen).
 */
class ConfirmDialog(builder: ConfirmDialogBuilder) : AlertDialog(builder.context) {

    class ConfirmDialogBuilder(val context: Context) {
        /**
         * Shown as the dialog message; empty by default.
         */
        var username: String = ""
        var positiveText: String = ""
        var negativeText: String = ""
        var positiveListener: DialogInterface.OnClickListener? = null
        var negativeListener: DialogInterface.OnClickListener? = null
    }

    /**
     * The builder is read once here, so changing it after construction does not affect the dialog.
     */
    init {
        setMessage(builder.username)
        setButton(BUTTON_POSITIVE, builder.positiveText, builder.positiveListener)
        setButton(BUTTON_NEGATIVE, builder.negativeText, builder.negativeListener)
    }
}
