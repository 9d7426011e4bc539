/*
 * Shows a non-cancelable dialog whose message has two fixed character ranges styled as links. Taps
 * on those ranges are forwarded to termsListener and privacyListener, which the host sets. The
 * close button finishes the activity and removes its task. The accept button calls saveCountry on
 * the injected CountryPreferences and then dismisses the dialog.
 */
package com.weltatix.client.ui.custom.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.weltatix.client.R
import app.core.CountryPreferences



import org.koin.android.ext.android.inject

class AcceptPrivacyPolicyDialog : DialogFragment() {

    /**
     * Koin resolves this lazily on first access, which happens in the accept button's click.
     */
    private val appConfigurationRepository: CountryPreferences by inject()

    /**
     * Both listeners are read when a span is tapped; if one is null, the tap does nothing.
     */
    var termsListener: View.OnClickListener? = null
    var privacyListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_message_close_exit_custom, container)
        root.findViewById<MaterialButton>(R.id.closeDialogButton).setOnClickListener {
            // Throws if the fragment is no longer attached to an activity.
            activity!!.finishAndRemoveTask()
        }
        root.findViewById<MaterialButton>(R.id.acceptDialogButton).setOnClickListener {
            // The preference is saved before dismissing, so it is recorded even though the dialog
            // then goes away.
            appConfigurationRepository.saveCountry()
            dismiss()
        }
        val text = getString(R.string.privacy_policy_dialog_message)
        val buildSpan = SpannableString(text)
        // Offsets are fixed: 92–96 and 99–103 are four characters each, end exclusive. A message
        // string shorter than 103 characters makes setSpan throw.
        buildSpan.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                termsListener?.onClick(widget)
            }
        }, 92, 96, SPAN_EXCLUSIVE_EXCLUSIVE)
        buildSpan.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                privacyListener?.onClick(widget)
            }
        }, 99, 103, SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both ranges get the same foreground and background colors.
        val color = ContextCompat.getColor(context!!, R.color.material_dynamic_primary0)
        buildSpan.setSpan(ForegroundColorSpan(color), 92, 96, SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorPrivacy = ContextCompat.getColor(context!!, R.color.material_dynamic_primary0)
        buildSpan.setSpan(ForegroundColorSpan(colorPrivacy), 99, 103, SPAN_EXCLUSIVE_EXCLUSIVE)

        val backgroundColor = ContextCompat.getColor(context!!, R.color.primary_text_default_material_dark)
        buildSpan.setSpan(BackgroundColorSpan(backgroundColor), 92, 96, SPAN_EXCLUSIVE_EXCLUSIVE)
        val backgroundColorPrivacy = ContextCompat.getColor(context!!, R.color.primary_text_default_material_dark)
        buildSpan.setSpan(BackgroundColorSpan(backgroundColorPrivacy), 99, 103, SPAN_EXCLUSIVE_EXCLUSIVE)

        with(root.findViewById<TextView>(R.id.dialogMessage)) {
            isClickable = true
            // LinkMovementMethod is what routes touches to the ClickableSpans; without it, taps on
            // the ranges would not call onClick.
            movementMethod = LinkMovementMethod.getInstance()
            this.text = buildSpan
        }

        // Back press and outside taps do not dismiss the dialog, so the user has to use one of the
        // two buttons.
        isCancelable = false
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
