/*
 * Runs a fingerprint authentication request built from a Builder. The constructor copies the
 * Builder's texts and crypto objects into the inherited FingerprintPromptBase fields, and
 * authenticate checks availability before choosing a prompt. From API 28 the system
 * BiometricPrompt reports through BiometricAuthCallback. On API 23 to 27, FingerprintManagerCompat
 * reports through FingerprintAuthCallback, which reaches the FingerprintBottomSheet through the
 * shared dialog field.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

class BiometricConfig protected constructor(biometricBuilder: Builder) : FingerprintPromptBase() {

    /**
     * This is unwrapped with !! on the API 28 path, so a null value throws there, while the API 23
     * to 27 path uses fingerprintCryptoObject instead.
     */
    protected var cryptoObject: BiometricPrompt.CryptoObject?
    var cancelSignal = CancellationSignal()

    init {

        this.context = biometricBuilder.context
        this.description = biometricBuilder.description
        this.subtitle = biometricBuilder.subtitle
        this.title = biometricBuilder.title
        this.negativeText = biometricBuilder.negativeText
        this.fingerprintCryptoObject = biometricBuilder.fingerprintCryptoObject
        this.cryptoObject = biometricBuilder.cryptoObject

    }

    /**
     * Shows the system prompt on API 28 and up, and the bottom sheet over FingerprintManagerCompat
     * below that. A device that cannot authenticate is reported to the callback instead.
     */
    fun authenticate(callback: BiometricCallback) {
        // Only the first failing check is reported and nothing is shown; for example, a device
        // with no sensor and no permission gets onBiometricAuthenticationPermissionNotGranted, not
        // NotSupported.
        val context = context!!
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported()
        } else if (ActivityCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") !=
            PackageManager.PERMISSION_GRANTED) {
            callback.onBiometricAuthenticationPermissionNotGranted()
        } else if (!FingerprintManagerCompat.from(context).isHardwareDetected) {
            callback.onBiometricAuthenticationNotSupported()
        } else if (!FingerprintManagerCompat.from(context).hasEnrolledFingerprints()) {
            callback.onBiometricAuthenticationNotAvailable()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // All four texts are unwrapped, so every Builder setter must have run before build.
            // cancelSignal, not the inherited cancellationSignal, cancels this prompt, and the
            // negative button goes to CancelClickListener.
            BiometricPrompt.Builder(context)
                .setTitle(title!!)
                .setSubtitle(subtitle!!)
                .setDescription(description!!)
                .setNegativeButton(negativeText!!, context.mainExecutor, CancelClickListener(callback))
                .build()
                .authenticate(cryptoObject!!, cancelSignal, context.mainExecutor, BiometricAuthCallback(callback))
        } else {
            // Authentication starts before the sheet exists, and updateDialogMessage skips a null
            // dialog, so messages arriving before the assignment below are not shown.
            FingerprintManagerCompat.from(context).authenticate(
                fingerprintCryptoObject, 0, cancellationSignal, FingerprintAuthCallback(this, callback), null
            )
            // Texts are set before show() so the sheet appears already filled.
            dialog = FingerprintBottomSheet(context, callback).also {
                it.titleView?.text = title
                it.subtitleView?.text = subtitle
                it.descriptionView?.text = description
                it.cancelButton?.text = negativeText
                it.show()
            }
        }
    }

    class Builder(internal val context: Context) {

        internal var fingerprintCryptoObject: FingerprintManagerCompat.CryptoObject? = null
        internal var description: String? = null
        internal var negativeText: String? = null
        internal var subtitle: String? = null
        internal var title: String? = null
        internal var cryptoObject: BiometricPrompt.CryptoObject? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setSubTitle(subtitle: String): Builder {
            this.subtitle = subtitle
            return this
        }

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        fun setNegativeButtonText(negativeText: String): Builder {
            this.negativeText = negativeText
            return this
        }

        /**
         * Values are copied once here, so later Builder changes do not reach the built config.
         */
        fun build(): BiometricConfig {
            return BiometricConfig(this)
        }
    }
}
