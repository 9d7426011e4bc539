/*
 * Declares every outcome a biometric request can report: the availability checks that
 * BiometricConfig.authenticate runs before prompting, then the results both prompt paths deliver,
 * with success carrying the Cipher from the CryptoObject.
 */
package app.core

import javax.crypto.Cipher

interface BiometricCallback {

    fun onSdkVersionNotSupported()

    fun onBiometricAuthenticationNotSupported()

    fun onBiometricAuthenticationNotAvailable()

    fun onBiometricAuthenticationPermissionNotGranted()

    fun onBiometricAuthenticationInternalError(error: String?)

    fun onAuthenticationFailed()

    fun onAuthenticationCancelled()

    fun onAuthenticationSuccessful(cipher: Cipher)

    fun onAuthenticationHelp(helpString: CharSequence?)

    fun onAuthenticationError(errMsgId: Int, errString: CharSequence?)
}
