package app.core

import android.content.res.AssetFileDescriptor
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weltatix.client.domain.model.Country
import java.io.File
import java.io.IOException

/**
 * Only openAsset declares IOException. Java callers must handle it, but Kotlin callers are not
 * forced to.
 */
interface ResourceProvider {

    val languageCodes: Array<String>

    fun getPreference(key: String) : String

    fun hasAsset(internal: String): Boolean

    fun resolveFile(file: File): File?

    fun getIntegerOrNull(resKey: String): Int?

    fun getStringByKey(resKey: String): String

    /**
     * Pass a Kotlin array with the spread operator; otherwise it becomes a single format argument.
     */
    fun getFormattedString(@StringRes resourceId: Int, vararg formatArgs: Any): String

    fun getDrawable(@DrawableRes resourceId: Int): Drawable?

    fun getStringById(@StringRes resourceId: Int): String

    /**
     * Returns a resolved color value, not a resource id. Both are Int, so the two are easy to mix
     * up.
     */
    fun getColor(@ColorRes resourceId: Int): Int

    fun getTrimmedString(key: String): String?

    fun getRawString(key: String): String?

    fun findCountryByCode(code: String): Country?

    fun findCountryByName(name: String): Country?

    fun getAllCountries(): List<Country>

    fun getNormalizedString(key: String): String?

    @Throws(IOException::class)
    fun openAsset(internal: String): AssetFileDescriptor
}
