/*
 * A dialog with an icon, a title, a message and two buttons, all taken from a DialogParams value
 * along with the click listeners and whether it can be cancelled. Builder fills one DialogParams
 * through chained setters, and create() passes a copy of it to a new CustomDialog, so changes made
 * to the builder later do not reach dialogs already built. The copy is shallow, so the same
 * Drawable and listener objects are shared. onCreate inflates the layout and binds the params to
 * its views, and onStart stretches the window to full width. By default both buttons only dismiss
 * the dialog.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.weltatix.client.R

class CustomDialog(context: Context, val params: DialogParams) : Dialog(context),
    View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views are bound only after setContentView, since they are looked up in the layout it
        // inflates.
        setContentView(R.layout.activity_three)
        this.findViewById<ImageView>(R.id.icon).setImageDrawable(params.icon)
        this.findViewById<TextView>(R.id.title).text = params.title
        this.findViewById<TextView>(R.id.message).text = params.message
        this.findViewById<MaterialButton>(R.id.negativeButton).text = params.negativeButtonText
        this.findViewById<MaterialButton>(R.id.positiveButton).text = params.positiveButtonText

        this.findViewById<MaterialButton>(R.id.positiveButton).setOnClickListener(this)
        // Listeners get 1 from this button and 0 from the positive one, not the platform's
        // BUTTON_* constants, so a listener shared by both buttons must compare against these
        // numbers. Closing the dialog is left to the listener, so a null listener makes the tap do
        // nothing.
        this.findViewById<MaterialButton>(R.id.negativeButton).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View) {
                    this@CustomDialog.params.negativeClickListener?.onClick(
                            this@CustomDialog,
                            1
                    )
                }
            })

        // With false, back presses and outside taps no longer close the dialog, and only a
        // listener that dismisses it can.
        this.setCancelable(params.isCancelable)
    }

    override fun onStart() {
        super.onStart()

        // The window size is set here, after the content view is in place: full screen width, and
        // height that wraps the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Only the positive button uses this listener, so every call here comes from a positive tap.
     */
    override fun onClick(v: View) {
        this@CustomDialog.params.positiveClickListener?.onClick(this, 0)
    }

    /**
     * Defaults are no icon, empty texts, two dismissing listeners and cancelable true.
     */
    data class DialogParams(
        var icon: Drawable? = null,
        var title: String = "",
        var message: String = "",
        var positiveButtonText: String = "",
        var negativeButtonText: String = "",
        var positiveClickListener: DialogInterface.OnClickListener? = DismissPositiveListener,
        var negativeClickListener: DialogInterface.OnClickListener? = DismissNegativeListener,
        var isCancelable: Boolean = true
    )


    /**
     * Texts come from string resources. Icon, listeners and cancelable keep their defaults until
     * set. Each setter returns the builder, so calls can be chained.
     */
    class Builder(val context: Context) {
        /**
         * This one instance is reused by every create() call, and each call copies it.
         */
        val params = DialogParams()

        /** A new dialog from the params set so far. */
        val dialog: CustomDialog
            get() = create()

        fun setIcon(icon: Drawable?) = apply {
            params.icon = icon
        }

        fun setIcon(iconRes: Int) = setIcon(ContextCompat.getDrawable(context, iconRes))

        /**
         * This takes no argument, and the title is always the same string resource.
         */
        fun setTitle() = apply {
            params.title = context.getString(R.string.rate_our_application)
        }

        fun setMessage() = apply {
            params.message = context.getString(R.string.select_your_app_market_to_rate)
        }

        fun setPositiveButtonText() = apply {
            params.positiveButtonText = context.getString(R.string.rate_now)
        }

        fun setNegativeButtonText() = apply {
            params.negativeButtonText = context.getString(R.string.later)
        }

        fun setPositiveText() = setPositiveButtonText()

        fun setNegativeText() = setNegativeButtonText()

        fun setPositiveButton(listener: DialogInterface.OnClickListener?) = apply {
            params.positiveClickListener = listener
        }

        fun setNegativeButton(listener: DialogInterface.OnClickListener?) = apply {
            params.negativeClickListener = listener
        }

        fun setPositiveButtonListener(listener: DialogInterface.OnClickListener?) = setPositiveButton(listener)

        fun setNegativeButtonListener(listener: DialogInterface.OnClickListener?) = setNegativeButton(listener)

        fun setCancelable(cancelable: Boolean) = apply {
            params.isCancelable = cancelable
        }

        /**
         * The copy keeps this dialog's params apart from later builder calls.
         */
        fun create() = CustomDialog(context, params.copy())
    }
}

private object DismissPositiveListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
private object DismissNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
