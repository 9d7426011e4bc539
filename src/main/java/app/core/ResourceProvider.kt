/*
 * Declares what callers need from the resource layer: lookups by resource ID, language-based URLs,
 * country lookup by code or phone code, package checks, image compression and the tutorial video
 * asset.
 */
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
 * Only openTutorialVideo declares IOException. Java callers must handle it, but Kotlin callers are not
 * forced to.
 */
interface ResourceProvider {

    val storePackages: Array<String>

    fun getOpenSourceUrl(lang: String) : String

    fun isPackageInstalled(packageId: String): Boolean

    /**
     * The nullable return means callers must handle getting no compressed file back.
     */
    fun compressImage(file: File): File?

    fun getStoreIcon(storeKey: String): Int?

    fun getTermsUrl(lang: String): String

    fun getFormattedString(@StringRes resourceId: Int, vararg formatArgs: Any): String

    fun getDrawable(@DrawableRes resourceId: Int): Drawable?

    fun getStringById(@StringRes resourceId: Int): String

    fun getColor(@ColorRes resourceId: Int): Int

    /**
     * Unlike getTermsUrl and getOpenSourceUrl, the privacy-policy URL getters are nullable, so
     * callers must handle a missing URL for a language.
     */
    fun getPrivacyPolicyUrl(lang: String): String?

    fun getAboutPrivacyPolicyUrl(lang: String): String?

    fun findCountryByCode(code: String): Country?

    fun findCountryByPhoneCode(phoneCode: String): Country?

    fun getAllCountries(): List<Country>

    /**
     * Like the privacy-policy getters, this can return null, while getTermsUrl always returns a
     * String.
     */
    fun getAboutTermsUrl(lang: String): String?

    @Throws(IOException::class)
    fun openTutorialVideo(lang: String): AssetFileDescriptor
}
