/*
 * Models the server's answer to a product check as a Gson-mapped tree: top-level result and chip
 * fields, with nested product details, optional client balance, history events and rewards. Keys
 * come from @SerializedName or, where absent, the property name. Each class implements
 * Serializable so the whole tree can pass through Java serialization.
 */
package com.weltatix.client.data.remote.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every parameter has a default, so a no-arg constructor exists and keys absent from the JSON keep
 * these defaults; actionId and clientInfo stay null.
 */
class CheckProductResponse(
    @SerializedName(value = "result") val result: String = "",
    @SerializedName(value = "actionId") val actionId: String? = null,
    @SerializedName(value = "isOpened") val isOpened: Boolean = false,
    @SerializedName(value = "chip_id") val chipId: String = "",
    @SerializedName(value = "qr_code") val qrCode: String = "",
    @SerializedName(value = "new_secret") val newSecret: String = "",
    @SerializedName(value = "urlCode") val urlCode: String = "",
    @SerializedName(value = "product") val productInfo: ProductInfo = ProductInfo(),
    @SerializedName(value = "client") val clientInfo: ClientInfo? = null,
    @SerializedName(value = "history") val history: List<ProductHistory> = mutableListOf(),
    @SerializedName(value = "rewards") val rewards: List<Reward> = mutableListOf(),
) : Serializable {
    /**
     * The isOpened and chip_id here are read from the nested "product" object, apart from the
     * top-level keys of the same names; its photos use the outer Photo with only a URL.
     */
    class ProductInfo(
        @SerializedName(value = "title") val title: String = "",
        @SerializedName(value = "isOpened") val isOpened: Boolean = false,
        @SerializedName(value = "chip_id") val chipId: String = "",
        @SerializedName(value = "expirationDate") val expirationDate: Long? = null,
        @SerializedName(value = "product_url") val productUrl: String = "",
        @SerializedName(value = "icon_url") val iconUrl: String = "",
        @SerializedName(value = "description") val description: List<ProductDescription> = mutableListOf(),
        @SerializedName(value = "photos") val photos: List<Photo> = mutableListOf(),
    ): Serializable

    class ProductDescription(
        val type: String? = "",
        val value: String? = ""
    ): Serializable

    class ProductHistory(
        @SerializedName(value = "date") val date: Date? = Date(),
        @SerializedName(value = "position") val position: String = "",
        @SerializedName(value = "status") val status: String = "",
        @SerializedName(value = "map_point") val mapPoint: MapPoint = MapPoint(),
        @SerializedName(value = "photos") val photos: List<Photo> = mutableListOf(),
        val type: HistoryType = HistoryType()
    ): Serializable {

        data class MapPoint(
            val position: String = "",
            val city: String = "",
            val lat: Double = 0.0,
            val lon: Double = 0.0,
            val altitude: Double = 0.0
        ) : Serializable

        /**
         * Inside ProductHistory this class shadows the outer Photo, so history photos carry a
         * preview too.
         */
        data class Photo(
            val url: String = "",
            val preview: String = ""
        ) : Serializable

        /**
         * The property type reads "history_item_type", while ProductHistory reads this object from
         * the key "type".
         */
        data class HistoryType(
            @SerializedName(value = "history_item_type") val type: String = "",
            @SerializedName(value = "icon_url") val iconUrl: String = "",
            @SerializedName(value = "description") val description: String = ""
        ) : Serializable
    }

    data class Photo(
        val url: String = ""
    ): Serializable

    /**
     * With no defaults there is no no-arg constructor, so missing values are not filled from
     * Kotlin defaults.
     */
    data class ClientInfo(val city: String?, val balance: Balance): Serializable {
        data class Balance(val wabi: Float, val rmb: Float): Serializable
    }

    data class Reward(val type: String, val wabi: Double, val rmb: Double): Serializable
}
