/*
 * Models an error reply whose error code falls back to UNDEFINED_ERROR.
 */
package com.weltatix.client.data.remote.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorResponse(
    val error: String = "UNDEFINED_ERROR",
    val message: String = "",
    @SerializedName("message_zh")
    val messageZh: String = "",
) : Serializable
