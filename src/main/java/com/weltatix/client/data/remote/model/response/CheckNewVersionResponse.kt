/*
 * Gson-mapped version-check reply with the latest version, an importance level and an optional
 * store list.
 */
package com.weltatix.client.data.remote.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only currentVersion is renamed from its JSON key; -1 marks an unset value.
 */
data class CheckNewVersionResponse(
    @SerializedName("current_version") val currentVersion: Long = -1,
    val importance: Int = -1,
    val storesList: List<AppStore>? = null
 ): Serializable {
    /**
     * One store entry, titled separately in Chinese and English.
     */
    data class AppStore(
        val id: String,
        val key: String,
        val titleZh: String,
        val titleEn: String,
        val sortIndex: String,
        val iconUrl: String,
        val link: String,
        val visible: Boolean
    ): Serializable
}
