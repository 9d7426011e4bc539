/*
 * Shows a change-password form as a dialog whose title, button labels and callbacks come from a
 * params object filled in before the dialog is created. onCreate inflates the layout, copies the
 * texts onto the title and buttons, and wires three buttons: the positive button hands the three
 * typed passwords to the password-change listener, the negative button reports a cancel, and a
 * third button calls the positive click listener. onStart stretches the window to full width. No
 * checks are made on the entered passwords here; the listener gets the raw strings.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.weltatix.client.R

/**
 * Built from a `ChangePasswordParams`. Title and button texts default to string resources.
 */
class ChangePasswordDialog(
        context: Context,
        private val params: ChangePasswordParams
) : Dialog(context), View.OnClickListener {
    /**
     * The three texts default to string resources resolved when the params are built and are read
     * once in onCreate, while the listeners are looked up at click time, so replacing a listener
     * later still takes effect.
     */
    class ChangePasswordParams(val context: Context) {
        var passwordChangeListener: PasswordChangeListener? = null
        var title: String = context.getString(R.string.dialog_change_password_title)
        var positiveText = context.getString(R.string.button_save)
        var negativeText = context.getString(R.string.button_cancel)
        var cancelListener: DialogInterface.OnCancelListener? = null
        var positiveListener: DialogInterface.OnClickListener? = null
    }

    /**
     * Receives each field exactly as typed, possibly empty; comparing the new and re-entered
     * values is left to the implementation.
     */
    fun interface PasswordChangeListener {
        fun onPasswordChanged(
                dialog: DialogInterface,
                oldPassword: String,
                newPassword: String,
                reEnteredPassword: String
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)
        val title = findViewById<TextView>(R.id.titleTextView)
        title.text = params.title
        val positiveButton = findViewById<MaterialButton>(R.id.positiveButton)
        positiveButton.text = params.positiveText
        // The dialog itself handles this click in onClick.
        findViewById<MaterialButton>(R.id.positiveButton).setOnClickListener(this)
        val negativeButton = findViewById<MaterialButton>(R.id.negativeButton)
        negativeButton.text = params.negativeText
        findViewById<MaterialButton>(R.id.negativeButton)
            .setOnClickListener {
                // Passes the dialog as the DialogInterface; with no cancel listener the tap does
                // nothing, and nothing here dismisses the dialog.
                params.cancelListener?.onCancel(this)
            }
        findViewById<MaterialButton>(R.id.change_password_cancel)
            .setOnClickListener {
                // Reports BUTTON_NEUTRAL through the positive click listener; a null listener
                // makes the tap a no-op.
                params
                    .positiveListener
                    ?.onClick(this, DialogInterface.BUTTON_NEUTRAL)
            }
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            // Widens the dialog to the full screen width while its height still follows the
            // content.
            window.setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onClick(view: View) {
        // The fields are read at click time, so an empty field yields an empty string; nothing is
        // sent when no listener is set.
        params.passwordChangeListener?.onPasswordChanged(
            this,
            findViewById<TextInputEditText>(R.id.oldPasswordEditText).text.toString(),
            findViewById<TextInputEditText>(R.id.newPasswordEditText).text.toString(),
            findViewById<TextInputEditText>(R.id.reenterNewPasswordEditText).text.toString()
        )
    }
}
