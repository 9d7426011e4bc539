/*
 * Material bottom sheet used as the fingerprint prompt below API 28. The constructor inflates
 * view_bottom_sheet and keeps its views in public fields, so BiometricConfig can fill in the texts
 * and FingerprintAuthCallback can rewrite the description. It also shows the app icon, and tapping
 * cancel closes the sheet and reports cancellation.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weltatix.client.R

class FingerprintBottomSheet(context: Context, private val callback: BiometricCallback?) :
    BottomSheetDialog(context, R.style.BottomSheetDialog), View.OnClickListener {

    open var cancelButton: Button? = null
    private var appIcon: ImageView? = null

    open var titleView: TextView? = null
    open var descriptionView: TextView? = null
    open var subtitleView: TextView? = null
    open var footerView: TextView? = null

    init {
        val layoutView = layoutInflater.inflate(R.layout.view_bottom_sheet, null)

        setContentView(layoutView)
        cancelButton = findViewById(R.id.fingerprint_cancel_button)
        // The button is unwrapped, so the layout must contain fingerprint_cancel_button or the
        // constructor throws.
        cancelButton!!.setOnClickListener(this)
        appIcon = findViewById(R.id.fingerprint_dialog_app_icon)
        titleView = findViewById(R.id.fingerprint_dialog_title)
        descriptionView = findViewById(R.id.fingerprint_description)
        subtitleView = findViewById(R.id.fingerprint_dialog_subtitle)
        footerView = findViewById(R.id.fingerprint_dialog_touch_sensor)

        // An icon lookup failure only prints the stack trace, and the sheet still works without
        // the icon.
        try {
            val packageManager = this.context.packageManager
            val applicationInfo = packageManager.getApplicationIcon(this.context.packageName)
            appIcon!!.setImageDrawable(applicationInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        // The sheet is dismissed before the callback runs, and callback must be non-null here
        // although the constructor accepts null.
        dismiss()
        callback!!.onAuthenticationCancelled()
    }
}
