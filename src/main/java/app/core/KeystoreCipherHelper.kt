/*
 * Encrypts strings with an RSA key pair kept in the Android Keystore, and decrypts them with a
 * Cipher the caller passes in. All state lives in companion fields: initKeyStore loads the
 * keystore, initCipher creates the shared cipher, ensureKeyExists generates the pair under
 * KEY_ALIAS on first use, and initCipherForMode readies the cipher for one direction.
 * encryptString runs them in that order. Failures are printed and returned as false or null rather
 * than thrown.
 */
package app.core

import android.annotation.SuppressLint
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class KeystoreCipherHelper {
    
companion object {
    @RequiresApi(Build.VERSION_CODES.M)
    fun encryptString(inputString: String): String? {
        try {
            // The && chain stops at the first false, so each step's field exists before the next
            // one unwraps it; if initCipher fails, ensureKeyExists and cipher!! are never reached
            // and null is returned.
            if (initKeyStore() && initCipher() && ensureKeyExists() && initCipherForMode(Cipher.ENCRYPT_MODE)) {
                // RSA-OAEP encrypts a single block, so input is limited. For a 2048-bit key with
                // SHA-256 that is 256 − 2·32 − 2 = 190 bytes, and longer input fails with
                // IllegalBlockSizeException, giving null.
                val result = cipher!!.doFinal(inputString.toByteArray())

                // NO_WRAP gives one line without newlines, and decryptString decodes with the same
                // flag.
                return Base64.encodeToString(result, Base64.NO_WRAP)
            }
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * This uses mCipher, not the shared cipher, and it must already be in DECRYPT_MODE with the
     * private key. Only block-size and padding errors become null; other exceptions reach the
     * caller. The bytes are read back as UTF-8, the same way toByteArray wrote them.
     */
    fun decryptString(inputString: String?, mCipher: Cipher): String? {
        try {
            val result = mCipher.doFinal(Base64.decode(inputString, Base64.NO_WRAP))

            return String(result)
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Each call replaces keyStore, and initCipherForMode calls it again after a key is invalidated
     * so the entry can be deleted.
     */
    fun initKeyStore(): Boolean {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            keyStore?.load(null)

            return true
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * The generator is bound to the AndroidKeyStore provider, so generateKeyPair in createKey
     * stores the pair there under KEY_ALIAS.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initKeyPairGenerator(): Boolean {
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                KEYSTORE_PROVIDER
            )

            return true
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        }

        return false
    }

           /**
            * Each call replaces the shared cipher, discarding any earlier initialisation.
            */
           @SuppressLint("GetInstance")
           fun initCipher(): Boolean {

               try {
                   cipher = Cipher.getInstance(TRANSFORMATION)
                   return true
               } catch (e: NoSuchAlgorithmException) {
                   e.printStackTrace()
               } catch (e: NoSuchPaddingException) {
                   e.printStackTrace()
               }

               return false
           }

           /**
            * This needs initKeyStore first because keyStore is unwrapped. An existing alias is
            * reused as is, so createKey's parameters apply only when the pair is first made.
            */
           fun ensureKeyExists(): Boolean {
               try {

                   if (!keyStore!!.containsAlias(KEY_ALIAS)) {
                       if (!createKey()) {
                           return false
                       }
                   }
                   return true
               } catch (e: KeyStoreException) {
                   e.printStackTrace()
               }

               return false
           }

    /**
     * The pair allows encrypt and decrypt with OAEP and SHA-256 or SHA-512 digests, and its
     * private key can be used only after user authentication.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun createKey(): Boolean {
        if (initKeyPairGenerator()) {

            try {
                keyPairGenerator!!.initialize(
                    android.security.keystore.KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                    ).setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .setUserAuthenticationRequired(true)
                        .build()
                )

                keyPairGenerator!!.generateKeyPair()
                return true
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
            }

        }

        return false
    }

        /**
         * This needs initKeyStore, initCipher and ensureKeyExists first. It returns true only for
         * ENCRYPT_MODE or DECRYPT_MODE once the cipher is initialised, and any other mode gives
         * false.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun initCipherForMode(mode: Int): Boolean {
            try {
                keyStore!!.load(null)

                when (mode) {
                    Cipher.ENCRYPT_MODE -> {
                        val cert = keyStore!!.getCertificate(KEY_ALIAS)
                        val publicKey = cert.publicKey

                        // Rebuilding the public key from its encoding with KeyFactory gives an
                        // ordinary key object for the default provider to encrypt with.
                        val publicKeySpec = X509EncodedKeySpec(publicKey.encoded)
                        val factory = KeyFactory.getInstance(publicKey.algorithm)
                        val asymmetricKey = factory.generatePublic(publicKeySpec)


                        // Sets SHA-256 as the OAEP digest and SHA-1 for MGF1 explicitly, instead
                        // of leaving them to the provider's defaults for TRANSFORMATION.
                        val spec = OAEPParameterSpec(
                            "SHA-256", "MGF1",
                            MGF1ParameterSpec.SHA1,
                            PSource.PSpecified.DEFAULT
                        )

                        cipher!!.init(mode, asymmetricKey, spec)
                        return true
                    }

                    Cipher.DECRYPT_MODE -> {

                        // No password is passed, and since the key requires user authentication,
                        // this cipher can decrypt only after the user has authenticated.
                        val key = keyStore!!.getKey(KEY_ALIAS, null) as PrivateKey
                        cipher!!.init(mode, key)
                        return true
                    }

                    else -> {
                    }
                }
            } catch (e: KeyPermanentlyInvalidatedException) {
                // A permanently invalidated key is deleted so the next ensureKeyExists creates a
                // new pair. This call still returns false, and text encrypted with the old key
                // cannot be decrypted afterwards.
                val initKeyStore = initKeyStore()
                if (initKeyStore)
                    try {
                        keyStore!!.deleteEntry(KEY_ALIAS)
                    } catch (e1: KeyStoreException) {
                        e1.printStackTrace()
                    }

            } catch (e: KeyStoreException) {
                e.printStackTrace()
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: UnrecoverableKeyException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
            } catch (e: InvalidKeySpecException) {
                e.printStackTrace()
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
            }

            return false
        }

        private val KEYSTORE_PROVIDER = "AndroidKeyStore"

    /**
     * Every method uses this one alias, so all encrypted strings share a single key pair.
     */
    private val KEY_ALIAS = "key_for_pin"
        private val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

        private var keyPairGenerator: KeyPairGenerator? = null
        /**
         * Readable from outside but set only by initCipher, so a reference taken earlier keeps its
         * old state after a later call.
         */
        var cipher: Cipher? = null
            private set

        private var keyStore: KeyStore? = null
}
}
