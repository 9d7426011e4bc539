/*
 * Holds a chip password and result string, both nullable.
 */
package com.weltatix.client.data.remote.model.response

import java.io.Serializable

data class ChipPasswordResponse(
    val password: String?,
    val result: String?
): Serializable
