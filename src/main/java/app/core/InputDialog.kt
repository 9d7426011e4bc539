/*
 * Builds a one-line text prompt from an InputDialogBuilder's fields, which are read once in init,
 * so changing the builder later has no effect. The positive button is created in init with no
 * listener, and its real handler is attached in onCreate. A confirm reports the current text, and
 * cancelling goes through cancel, which reaches the builder's cancelListener.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText

/**
 * One-line text input. The confirm button hands the text to [InputConfirmListener] and leaves the
 * dialog open, so the listener decides when to dismiss (after validating the value).
 */
class InputDialog(context: Context, private val builder: InputDialogBuilder) : AlertDialog(context) {

    class InputDialogBuilder(val context: Context) {
        var title: String = ""
        var hint: String = ""
        var initialValue: String = ""
        var confirmListener: InputConfirmListener? = null
        var cancelListener: DialogInterface.OnCancelListener? = null
    }

    interface InputConfirmListener {
        fun onValueConfirmed(dialog: Dialog, value: String)
    }

    private val input = EditText(context)

    init {
        setTitle(builder.title)
        input.hint = builder.hint
        input.setSingleLine()
        input.setText(builder.initialValue)
        setView(input)
        setOnCancelListener(builder.cancelListener)
        // The null listener only creates the button; the listener set in onCreate replaces the
        // dialog's own click handler, which would otherwise dismiss.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), null as DialogInterface.OnClickListener?)
        // cancel rather than dismiss, so cancelListener runs here as it does for the back key.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { dialog, _ -> dialog.cancel() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getButton returns null before the dialog is created, so this cannot move into init.
        getButton(BUTTON_POSITIVE).setOnClickListener {
            // The text is read at click time, so it includes edits made after initialValue and may
            // be empty.
            builder.confirmListener?.onValueConfirmed(this, input.text.toString())
        }
    }
}
