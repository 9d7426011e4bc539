/*
 * One store entry with Chinese and English titles; visible defaults to true.
 */
package com.weltatix.client.domain.model

data class AppStore(
    val id: String,
    val key: String,
    val titleZh: String,
    val titleEn: String,
    val sortIndex: String,
    val iconUrl: String,
    val link: String,
    val visible: Boolean = true
) {
    /**
     * Only "zh" returns titleZh; any other code, empty included, falls back to titleEn.
     */
    fun getTitle(lang: String): String = when (lang) {
        "zh" -> titleZh
        else -> titleEn
    }
}
