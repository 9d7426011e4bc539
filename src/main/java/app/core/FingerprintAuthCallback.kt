/*
 * Relays FingerprintManagerCompat events on API 23 to 27 to two places: error, help and failure
 * text goes into the bottom sheet's description through updateDialogMessage, then the event
 * reaches the BiometricCallback. On success the sheet is dismissed before the Cipher is handed
 * over.
 */
package app.core

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.weltatix.client.R

class FingerprintAuthCallback(
    private val prompt: FingerprintPromptBase,
    private val callback: BiometricCallback
) : FingerprintManagerCompat.AuthenticationCallback() {

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        super.onAuthenticationError(errMsgId, errString)

        FingerprintPromptBase.updateDialogMessage(prompt, errString.toString())
        callback.onAuthenticationError(errMsgId, errString)
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        super.onAuthenticationHelp(helpMsgId, helpString)
        FingerprintPromptBase.updateDialogMessage(prompt, helpString.toString())
        callback.onAuthenticationHelp(helpString)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)

        if (prompt.dialog != null) {
            prompt.dialog!!.dismiss()
        }

        // The result's cipher is unwrapped, so authentication must have been started with a
        // cipher-based CryptoObject.
        callback.onAuthenticationSuccessful(result.cryptoObject.cipher!!)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

        // A failure carries no system message, so the app's own string is shown instead, and
        // prompt.context must be set, which the BiometricConfig constructor does.
        val string = prompt.context!!.getString(R.string.biometric_failed)
        FingerprintPromptBase.updateDialogMessage(prompt, string)

        callback.onAuthenticationFailed()
    }
}
