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
 * Set-password dialog: a new password and its repetition, with no old password (the change form
 * is ChangePasswordDialog). Built from a `SetPasswordBuilder`.
 */
class SetPasswordDialog(
        context: Context,
        private val builder: SetPasswordBuilder
) : Dialog(context), View.OnClickListener {
    class SetPasswordBuilder(val context: Context) {
        var title: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
        var changeListener: PasswordChangeListener? = null
        var cancelListener: DialogInterface.OnCancelListener? = null
    }

    interface PasswordChangeListener {
        fun onPasswordChanged(
                dialog: DialogInterface,
                newPassword: String,
                repeatedPassword: String
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_set_password)
        findViewById<TextView>(R.id.titleTextView).text = builder.title
        val positiveButton = findViewById<MaterialButton>(R.id.positiveButton)
        positiveButton.text = builder.positiveText
        positiveButton.setOnClickListener(this)
        val negativeButton = findViewById<MaterialButton>(R.id.negativeButton)
        negativeButton.text = builder.negativeText
        // The negative button, Back and a touch outside all end in the cancel listener.
        setOnCancelListener(builder.cancelListener)
        negativeButton.setOnClickListener { cancel() }
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Passes the raw field texts; the listener validates them and dismisses the dialog.
     */
    override fun onClick(view: View) {
        builder.changeListener?.onPasswordChanged(
            this,
            findViewById<TextInputEditText>(R.id.newPasswordEditText).text.toString(),
            findViewById<TextInputEditText>(R.id.reenterNewPasswordEditText).text.toString()
        )
    }
}
