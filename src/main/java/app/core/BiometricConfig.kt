package app.core

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * Snapshot of a Builder's settings. The constructor is protected, so instances come only from
 * Builder.build().
 */
class BiometricConfig protected constructor(biometricBuilder: Builder) : FingerprintPromptBase() {

    /**
     * This has no initializer and is always assigned from the builder in init.
     */
    protected var cryptoObject: BiometricPrompt.CryptoObject?
    protected var cancelSignal = CancellationSignal()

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
     * Any field left unset stays null in the built config.
     */
    class Builder(internal val context: Context) {

        internal var fingerprintCryptoObject: FingerprintManagerCompat.CryptoObject? = null
        internal var description: String? = null
        internal var negativeText: String? = null
        internal var subtitle: String? = null
        internal var title: String? = null
        internal var cryptoObject: BiometricPrompt.CryptoObject? = null

        fun build(): BiometricConfig {
            return BiometricConfig(this)
        }
    }
}
