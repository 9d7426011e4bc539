/*
 * Runs a biometric login driven by view-model events: one event shows a retry-or-skip dialog,
 * another starts authentication. Starting authentication builds a config with the prompt text and
 * a keystore cipher set up for decryption. From Android P it uses the platform prompt's crypto
 * object, and below P the fingerprint compat one. The config is stored on the view model before
 * authenticate is called with it, and onStop later reads that stored config to cancel the pending
 * authentication.
 */
package com.weltatix.client.ui.login

import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.Observer
import com.weltatix.client.R
import app.core.BaseBiometricAuthViewModel
import app.core.BiometricConfig
import app.core.KeystoreCipherHelper
import com.weltatix.client.ui.base.BaseViewModelFragment
import javax.crypto.Cipher

/**
 * Subclasses supply the view model T, which emits the dialog and start events and receives success
 * and error callbacks.
 */
abstract class LoginWithBiometricAuthFragment<T: BaseBiometricAuthViewModel> : BaseViewModelFragment<T>() {

    /**
     * Holds the current retry dialog so a later event can dismiss it before showing a new one.
     */
    private var biometricDialog: AlertDialog? = null
    private val viewModel: T get() = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.biometricDialogEvent.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(visible: Boolean) {
                if (visible) {
                    // Dismissing first keeps repeated true events from stacking dialogs, so at
                    // most one is showing.
                    biometricDialog?.dismiss()
                    val skipLoginListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Choosing skip is reported to the view model as a successful
                        // authentication.
                        viewModel.onAuthenticationSucceeded()
                    }
                    val tryAuthAgainLoginListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        startBiometricAuth()
                    }
                    // context!! throws if the fragment is detached when the event arrives.
                    biometricDialog = AlertDialog.Builder(context!!)
                        .setTitle(getString(R.string.biometricDialogTitle))
                        .setMessage(getString(R.string.biometricDialogMessage))
                        .setNegativeButton(getString(R.string.biometricDialogButtonSkip), skipLoginListener)
                        .setPositiveButton(getString(R.string.biometricDialogButtonTry), tryAuthAgainLoginListener)
                        .create()
                    biometricDialog?.show()
                }
            }
        })
        // Both observers are tied to viewLifecycleOwner, so they stop with the view and are
        // registered again on each onViewCreated.
        viewModel.startBiometricAuthEvent.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                startBiometricAuth()
            }
        }
    }

    /**
     * Cancels the signal matching the branch startBiometricAuth took: cancelSignal from P,
     * cancellationSignal below. A null config means authentication never started. The isCanceled
     * check avoids cancelling twice.
     */
    override fun onStop() {
        super.onStop()
        var holder = viewModel.biometricConfig
        if (holder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!holder.cancelSignal.isCanceled) {
                    holder.cancelSignal.cancel()
                }
            } else {
                if (!holder.cancellationSignal.isCanceled) {
                    holder.cancellationSignal.cancel()
                }
            }
        }
    }

    protected fun startBiometricAuth() {
        val builder = BiometricConfig.Builder(context!!)
            .setTitle(getString(R.string.biometric_title))
            .setSubTitle(getString(R.string.biometric_subtitle))
            .setDescription(getString(R.string.biometric_description))
            .setNegativeButtonText(getString(R.string.biometric_negative_button_text))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The three setup calls run in order and short-circuit, so the first one returning
            // false yields a null crypto object.
            val cryptoObject = if (KeystoreCipherHelper.initKeyStore() && KeystoreCipherHelper.initCipher() && KeystoreCipherHelper.ensureKeyExists()) {
                val cipherInitResult = KeystoreCipherHelper.initCipherForMode(Cipher.DECRYPT_MODE)
                if (cipherInitResult && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // cipher!! relies on the successful setup calls having set the cipher.
                    BiometricPrompt.CryptoObject(KeystoreCipherHelper.cipher!!)
                } else {
                    null
                }
            }
            else{
                null
            }
            // A key store, key or cipher that fails to initialise is reported, not authenticated.
            builder.cryptoObject = cryptoObject ?: return viewModel.onBiometricAuthenticationInternalError(getString(R.string.error_biometrics_not_available))
        } else {
            val fingerprintCryptoObject = if (KeystoreCipherHelper.initKeyStore() && KeystoreCipherHelper.initCipher() && KeystoreCipherHelper.ensureKeyExists()) {
                val cipherInitResult = KeystoreCipherHelper.initCipherForMode(Cipher.DECRYPT_MODE)
                if (cipherInitResult) FingerprintManagerCompat.CryptoObject(KeystoreCipherHelper.cipher!!) else null
            }
            else{
                null
            }
            // As in the P branch, a null crypto object returns early with the not-available error,
            // so no config is built or stored.
            builder.fingerprintCryptoObject = fingerprintCryptoObject ?: return viewModel.onBiometricAuthenticationInternalError(getString(R.string.error_biometrics_not_available))
        }
        val biometricConfig = builder.build()

        // Stored before authenticating so onStop can reach it to cancel.
        viewModel.biometricConfig = biometricConfig
        viewModel.biometricConfig?.authenticate(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
