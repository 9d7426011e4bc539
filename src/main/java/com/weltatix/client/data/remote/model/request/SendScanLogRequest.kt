/*
 * Serializable body pairing a chipId with log text, where vendor and device may be omitted.
 */
package com.weltatix.client.data.remote.model.request

data class SendScanLogRequest(
    val vendor: String = "",
    val device: String = "",
    val chipId: String,
    val log: String,
) : java.io.Serializable
