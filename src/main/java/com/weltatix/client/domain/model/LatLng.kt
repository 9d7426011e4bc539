/*
 * A Serializable latitude and longitude pair, passed as one value.
 */
package com.weltatix.client.domain.model

import java.io.Serializable

data class LatLng(
    val latitude: Double,
    val longitude: Double
) : Serializable
