/*
 * Models one scan event of a product: when and where it happened, its status, a map point, and
 * what kind of scan it was.
 */
package com.weltatix.client.domain.model

import java.io.Serializable
import java.util.Date

data class ProductScan(
    val date: Date? = Date(),
    val address: String = "",
    val status: String = "",
    val mapPoint: LatLng = LatLng(0.0,0.0),
    val type: ScanType = ScanType()
) : Serializable {

    /**
     * Defaults to type OTHER with an empty icon and description.
     */
    data class  ScanType(
        val type: Type = Type.OTHER,
        val iconUrl: String = "",
        val description: String = ""
    ) : Serializable {
        enum class Type: Serializable {
            CLIENT_SCAN,
            FACTORY,
            BOXING,
            WAREHOUSE_SCAN,
            OTHER,
            OPENED
        }
    }
}
