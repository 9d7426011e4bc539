/*
 * Maps Gson JSON keys to country fields and picks a name by language.
 */
package com.weltatix.client.domain.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class Country(
    @SerializedName("dial_code") val phoneCode: String,
    @SerializedName("name") val name: String,
    @SerializedName("name_zh") val nameZh: String,
    @SerializedName("iso3166") val countryCode: String
) {
    /**
     * Recomputed from the default locale on every read.
     */
    val localizedName: String
        get() = getLocalizedName(lang = Locale.getDefault().language)

    fun getLocalizedName(lang: String): String {
        // Only "zh" selects nameZh; any other code, such as "en", gets name.
        return when (lang) {
            Locale.CHINA.language -> nameZh
            else -> name
        }
    }
}
