/*
 * Models an SMS-send reply as a numeric code and message text.
 */
package com.weltatix.client.data.remote.model.response

import java.io.Serializable

data class SentSmsResponse(
    val code: Int = 0,
    val msg: String = "",
) : Serializable
