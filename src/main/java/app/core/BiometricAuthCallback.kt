/*
 * Adapts the API 28 BiometricPrompt callback to BiometricCallback: each event first runs the
 * superclass handler, then forwards to the wrapped callback.
 */
package app.core

import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
class BiometricAuthCallback(private val callback: BiometricCallback) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        // cryptoObject is read without a null check, so the prompt must be started with a
        // CryptoObject, as BiometricConfig does.
        callback.onAuthenticationSuccessful(result.cryptoObject.cipher)
    }

    override fun onAuthenticationHelp(
        helpCode: Int,
        helpString: CharSequence
    ) {
        super.onAuthenticationHelp(helpCode, helpString)
        // Only the text is forwarded, and helpCode is dropped.
        callback.onAuthenticationHelp(helpString)
    }

    override fun onAuthenticationError(
        errorCode: Int,
        errString: CharSequence
    ) {
        super.onAuthenticationError(errorCode, errString)
        callback.onAuthenticationError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        callback.onAuthenticationFailed()
    }
}
