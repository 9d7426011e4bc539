/*
 * Models a product's details as serializable data: whether it is opened, an optional expiry date,
 * a title, URLs, and mutable lists of typed description entries and photos. Every field has a
 * default, so an empty instance can be built without arguments.
 */
package com.weltatix.client.domain.model

import java.io.Serializable
import java.util.Date

data class ProductInfo(
        val isOpened : Boolean = false,
        val expirationDate: Date? = null,
        val title : String = "",
        val productUrl : String = "",
        val iconUrl : String = "",
        val description : MutableList<ProductDescription> = mutableListOf(),
        val photos : MutableList<ProductPhoto> = mutableListOf()
):Serializable {
    /**
     * Nested types are Serializable too, since Java serialization of a ProductInfo fails if any
     * list element is not.
     */
    data class ProductDescription(
            val type: String = "",
            val value: String = ""
    ) : Serializable
    data class ProductPhoto(
            val url : String = ""
    ) : Serializable
}
