/*
 * Pairs device details with a latitude/longitude pair in one serializable request body.
 */
package com.weltatix.client.data.remote.model.request

class CheckProductRequest(
    val coordinates: Coordinates,
    val device: DeviceInfo
) : java.io.Serializable {

    data class Coordinates(
        val lat: Double = 0.0,
        val lon: Double = 0.0
    ) : java.io.Serializable

    data class DeviceInfo(
        val os: String = "android",
        val deviceId: String,
        val vendor: String,
        val model: String,
        val osVersion: String,
        val appVersion: String,
    ) : java.io.Serializable
}
