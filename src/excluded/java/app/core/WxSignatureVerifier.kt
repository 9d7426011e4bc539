/*
 * Checks whether an installed package carries one fixed signature value, and separately resolves
 * class references through injected collaborators. isAppSignatureValid fetches the package's
 * signatures from the PackageManager and passes them to checkSignatures, which compares each one's
 * lowercased hex form with a single constant. Both entry points return true at once when validate
 * is false. The signature helpers sit in the companion object and keep no state, so they need no
 * instance. resolveClass does need an instance whose packageFragmentProvider was set, either by
 * the two-argument constructor or by assigning the lateinit property before the first call.
 */
package app.core

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import app.core.lt
import app.core.nO
import app.core.ny

class WxSignatureVerifier() {
    /**
     * Read only on the top-level path of resolveClass; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var packageFragmentProvider: nO
    private lateinit var javaResolverCache: ny

    /**
     * Fills both lateinit fields, so an instance built this way can call resolveClass immediately.
     */
    constructor(packageFragmentProvider: nO, javaResolverCache: ny) : this() {
        this.packageFragmentProvider = packageFragmentProvider
        this.javaResolverCache = javaResolverCache
    }

    companion object {
        private const val FILE_NAME = "WXMsgImplComm"

        /**
         * Returns false when the package is not installed, because NameNotFoundException is
         * caught. Otherwise it returns whatever checkSignatures decides for the package's
         * signatures. A false validate skips the PackageManager lookup entirely.
         */
        fun isAppSignatureValid(context: Context, packageName: String, validate: Boolean): Boolean {
            if (!validate) {
                Log.d("MicroMsg.SDK.$FILE_NAME", "ignore wechat app signature validation")
                return true
            }

            val packageInfo: PackageInfo
            try {
                packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }

            return checkSignatures(packageInfo.signatures, validate)
        }

        /**
         * Passes if any one signature matches, and an empty array returns false. The validate
         * check is repeated here so that callers who already hold signatures can also skip the
         * comparison.
         */
        fun checkSignatures(signatures: Array<Signature>, validate: Boolean): Boolean {
            if (!validate) {
                Log.d("MicroMsg.SDK.$FILE_NAME", "ignore wechat app signature validation")
                return true
            }

            for (signature in signatures) {
                // Lowercasing makes the equality test independent of the case of the hex digits.
                val characters = signature.toCharsString().lowercase(Locale.getDefault())
                Log.d("MicroMsg.SDK.$FILE_NAME", "check signature:$characters")
                if (characters == "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499") {
                    Log.d("MicroMsg.SDK.$FILE_NAME", "pass")
                    // Returns on the first match, so later signatures are neither logged nor
                    // compared.
                    return true
                }
            }

            return false
        }
    }

    /**
     * A nested class is resolved by first resolving its outer class, recursing up the chain, then
     * looking its own name up on that result. A null at any step, or a result that is not an lt,
     * gives null.
     */
    fun resolveClass(javaClass: JavaClassReference): lt? {
        val fqName = javaClass.fqName

        // a nested class is looked up in the inner classes scope of its outer class
        val outerClass = javaClass.outerClass
        if (outerClass != null) {
            val outerClassDescriptor = this.resolveClass(outerClass)
            return outerClassDescriptor?.ʿ()?.ˋ(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? lt
        }

        // A top-level class without an fqName resolves to null; otherwise the lookup goes through
        // packageFragmentProvider with a value derived from fqName.
        return fqName?.let {
            val packageFQName = it.ॱ()
            val packageFragment = packageFragmentProvider.ˎ(packageFQName)
            packageFragment?.let { fragment ->
                listOf(fragment).firstOrNull()?.let { thisPackageFragment ->
                    return thisPackageFragment.ˊ.ˋ.ˏ(javaClass.name, javaClass)
                }
            }
            // Reached only when no fragment was found: a found fragment leaves resolveClass
            // through the non-local return inside the inline let lambdas.
            null
        }
    }
}
