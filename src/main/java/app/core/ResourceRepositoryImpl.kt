/*
 * Serves resources for ResourceProvider: strings, colors and drawables from the Context, countries
 * parsed with Gson from a bundled JSON asset, page URLs built on ApiConfig.baseUrl, store icons
 * and package checks. Every country lookup goes through getAllCountries, so the first successful
 * call parses the asset and later calls reuse the shared cached list, which the Async variants
 * wrap in a Deferred.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.weltatix.client.R
import com.weltatix.client.domain.model.Country
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Future
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.async

class ResourceRepositoryImpl(
    val context: Context
) : ResourceProvider {

    companion object {
        /**
         * Reads the whole stream into a String and closes it.
         *
         * @param inputStream the stream to read
         * @return the content read so far, also when reading fails.
         */
        private fun readStream(inputStream: java.io.InputStream) = // Convert the buffer into a string.
            ByteArrayOutputStream().use { result ->
                val buffer = ByteArray(1024)
                var length: Int
                try {
                    // read returns the byte count, or -1 at end of stream; length limits each
                    // write to the filled part, so a 2500-byte asset is copied as 1024, 1024 and
                    // 452 bytes.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        result.write(buffer, 0, length)
                    }
                    // Closing a ByteArrayOutputStream has no effect, so toString below still sees
                    // every written byte.
                    result.close()
                    inputStream.close()
                } catch (e: IOException) {
                    // Read errors are ignored; the partial content is returned
                }
                result.toString()
            }

        /**
         * Lives in the companion, so all instances share it; stays null until a parse succeeds, so
         * after a failed load the next call reads the asset again.
         */
        private var countriesCache: List<Country>? = null

        // Utility class for disposal of futures
        internal class DisposableFutureHandle(
            private val future: Future<*>
        ) : DisposableHandle {
            override fun dispose() {
                // With false, a task that has already started runs to the end; only work not yet
                // begun is stopped.
                future.cancel(false)
            }

            override fun toString() = "DisposableFutureHandle[$future]"
        }
    }

    private val resources = context.resources

    /**
     * Fetch the countries from the countries list
     * @return [Deferred] [List] of [Country]
     */
    fun getCountriesListAsync(): Deferred<List<Country>> = try {
        Dispatchers.scope.async {
            getAllCountries()
        }
    } catch (e: Exception) {
        // An exception while launching becomes a Deferred that fails with it, so callers see it
        // only when they await.
        Dispatchers.scope.async { throw e }
    }

    fun getCountryByISO3166Async(code: String): Deferred<Country?> = try {
        Dispatchers.scope.async {
            // Resolves to null rather than failing when nothing matches, because findCountryByCode
            // catches every exception.
            findCountryByCode(code)
        }
    } catch (e: Exception) {
        Dispatchers.scope.async { throw e }
    }

    override fun getAllCountries(): List<Country> {
        // Static cache if it has already been loaded.
        if (countriesCache != null) return countriesCache!!
        val list = try {
            val inputStream = context.assets.open("json/countries_list.json")
            val countriesJson = readStream(inputStream)
            // The asset must hold a top-level JSON array; any other shape throws, and the catch
            // below returns an empty list that is not cached.
            val result = Gson().fromJson(countriesJson, Array<Country>::class.java).toList()
            countriesCache = result
            result
        } catch (e: Exception) {
            Log.d("ResourcesRepository", "Couldn't get countries list")
            ArrayList<Country>()
        }
        return list
    }

    override fun findCountryByCode(code: String): Country? = try {
        getAllCountries().first {
            // Both sides are uppercased, so "us" matches "US"; no match, an empty list or a null
            // countryCode throws, and each ends in null.
            it.countryCode!!.uppercase(Locale.getDefault()) == code.uppercase(Locale.getDefault())
        }
    } catch (e: Exception) {
        null
    }

    override fun findCountryByPhoneCode(phoneCode: String): Country? = try {
        // Exact, case-sensitive match; when several countries share a phone code the first in the
        // file wins.
        getAllCountries().first { it.phoneCode == phoneCode }
    } catch (e: Exception) {
        null
    }

    override fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String =
        resources.getString(resId, *formatArgs)

    override fun getStringById(@StringRes resId: Int): String = resources.getString(resId)

    override fun getDrawable(resId: Int): Drawable =
        ContextCompat.getDrawable(context, resId)!!

    override fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    @SuppressLint("DefaultLocale")
    @Throws(IOException::class)
    override fun openTutorialVideo(lang: String): AssetFileDescriptor {

        val path = "video/tutorial.mp4"

        // openFd only works for assets stored uncompressed in the APK; otherwise it throws an
        // IOException, passed on as declared.
        return context.assets.openFd(path)
    }

    override fun getTermsUrl(lang: String): String {
        return if (lang == Locale.CHINA.language) {
            "${ApiConfig.baseUrl}//static/term2"
        } else {
            "${ApiConfig.baseUrl}//static/term2"
        }
    }

    override fun getOpenSourceUrl(lang: String): String {
        return if (lang == Locale.CHINA.language) {
            "${ApiConfig.baseUrl}//static/term"

        }else {
            "${ApiConfig.baseUrl}//static/term"
        }
    }

    override fun getPrivacyPolicyUrl(lang: String): String {
        // Only the Chinese language code picks the separate page; every other value, empty
        // included, gets the default.
        return if (lang == Locale.CHINA.language) {
            "${ApiConfig.baseUrl}//static/privacy-policy-zh"
        } else {
            "${ApiConfig.baseUrl}//static/privacy-policy"
        }
    }

    override fun getAboutPrivacyPolicyUrl(lang: String): String {
        return "${ApiConfig.baseUrl}//static/page824"
    }

    override fun getAboutTermsUrl(lang: String): String {
        return "${ApiConfig.baseUrl}//static/page825"

    }

    /**
     * Five store keys map to bundled icons, two from mipmap and three from drawable; any other
     * key, including different case, gives null.
     */
    override fun getStoreIcon(storeKey: String): Int? = when(storeKey) {
        "Huawei" -> {
            R.mipmap.ic_app_market_1
        }
        "Xiaomi" -> {
            R.mipmap.ic_app_market_2
        }
        "Baidu" -> {
            R.drawable.ic_app_market_3
        }
        "Tencent" -> {
            R.drawable.ic_app_market_4
        }
        "GooglePlay" -> {
            R.drawable.ic_app_market_5
        }
        else -> {
            null
        }
    }

    override fun compressImage(file: File): File? =
        ImageCompressor.compressImage(context, file)

    override fun isPackageInstalled(packageId: String): Boolean = try {
        // Called only for its exception: NameNotFoundException means not installed, and any other
        // exception reaches the caller.
        context.packageManager.getPackageInfo(packageId, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override val storePackages: Array<String>
        get() = AppStores.storePackages()
}
