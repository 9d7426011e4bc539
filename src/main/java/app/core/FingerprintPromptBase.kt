/*
 * Holds the state shared between a fingerprint prompt and its callbacks: context, the four texts,
 * the crypto object, an androidx cancellation signal and the bottom sheet.
 */
package app.core

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

@TargetApi(Build.VERSION_CODES.M)
open class FingerprintPromptBase {
    internal var cancellationSignal = CancellationSignal()
    var context: Context? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var negativeText: String? = null
    internal var dialog: FingerprintBottomSheet? = null
    open var fingerprintCryptoObject: FingerprintManagerCompat.CryptoObject? = null

    companion object {
        fun updateDialogMessage(prompt: FingerprintPromptBase,
                message: String) {
            if (prompt.dialog != null) {
                // This runs only once a sheet is assigned, and descriptionView is unwrapped, so
                // the layout must provide fingerprint_description.
                prompt.dialog!!.descriptionView!!.text = message
            }
        }
    }
}
