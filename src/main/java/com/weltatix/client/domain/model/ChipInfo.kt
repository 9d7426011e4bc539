/*
 * Groups five chip strings, each empty when not given.
 */
package com.weltatix.client.domain.model

import java.io.Serializable

data class ChipInfo(
    val result: String = "",
    val chipId: String = "",
    val qrCode: String = "",
    val secret: String = "",
    val urlCode: String = ""
) : Serializable
