// Stands in for the phone's key store and fingerprint prompt (a device), which the JVM lacks:
// an "AndroidKeyStore" security provider and a Robolectric shadow of the system BiometricPrompt.
package stubdevice

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.Executor

/**
 * The device's key store, played for the JVM: the "AndroidKeyStore" provider with RSA key pairs
 * kept by alias, whose private keys stay in the store ([Handle]) and are used by its own cipher,
 * which (as the device's) takes OAEP with MGF1/SHA-1 by default. User authentication is the
 * prompt's business, see [DevicePrompt].
 */
class DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "device key store played in tests") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.RSA", Generator::class.java.name)
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding", OaepCipher::class.java.name)
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding SupportedKeyClasses", Handle::class.java.name)
    }

    /** A private key held by the store. */
    class Handle(val key: PrivateKey) : PrivateKey {
        override fun getAlgorithm() = "RSA"
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    class OaepCipher : CipherSpi() {
        private val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE")
        private val deviceDefault = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, (key as Handle).key, deviceDefault)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, (key as Handle).key, params ?: deviceDefault)
        /**
         * AlgorithmParameters passed here are ignored and the default spec is used, where the
         * device cipher would apply them.
         */
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = engineInit(opmode, key, random)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outOffset: Int) = cipher.update(input, offset, len, output, outOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outOffset: Int) = cipher.doFinal(input, offset, len, output, outOffset)
        override fun engineSetMode(mode: String?) {}
        override fun engineSetPadding(padding: String?) {}
        override fun engineGetBlockSize() = 0
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = null
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.let { Handle(it.private) }
        override fun engineGetCertificate(alias: String): Certificate? = keys[alias]?.let { Cert(it.public) }
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Gives the current time for any alias, even a missing one, where KeyStore gives null.
         */
        override fun engineGetCreationDate(alias: String) = Date()
        /**
         * Importing keys or certificates throws here, though the device key store accepts imported
         * entries.
         */
        override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias = ""
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        /**
         * Always a 2048-bit pair, ignoring the spec's size, purposes and authentication rules.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { keys[alias] = it }
    }

    /**
     * getEncoded returns the bare public key's encoding, not a DER certificate, and verify accepts
     * any key.
     */
    class Cert(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) {}
        override fun verify(key: PublicKey?, sigProvider: String?) {}
        override fun toString() = "certificate of an RSA key"
        override fun getPublicKey() = key
    }

    companion object {
        /**
         * Shared by all Store instances for the life of the JVM; engineLoad and engineStore
         * neither read nor write it.
         */
        val keys = HashMap<String, KeyPair>()
    }
}

/**
 * The system biometric prompt, played: it keeps what the app asked to authenticate, and the test
 * run gives the result the user's finger would, with the app's own crypto object.
 */
@Implements(BiometricPrompt::class)
class DevicePrompt {
    /**
     * Keeps only the latest request and never watches the cancellation signal, so cancelling gives
     * no error callback.
     */
    @Implementation
    fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        session = Session(crypto, executor, callback)
    }

    class Session(val crypto: BiometricPrompt.CryptoObject, val executor: Executor, val callback: BiometricPrompt.AuthenticationCallback)

    companion object {
        var session: Session? = null

        /** The enrolled finger touches the sensor. */
        fun succeed() {
            val s = session!!.also { session = null }
            val result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                from(BiometricPrompt.CryptoObject::class.java, s.crypto), from(Int::class.javaPrimitiveType, 0)
            )
            s.executor.execute { s.callback.onAuthenticationSucceeded(result) }
        }
    }
}
