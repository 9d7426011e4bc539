/*
 * Carries a result and a secret string, each defaulting to empty.
 */
package com.weltatix.client.data.remote.model.response

import java.io.Serializable

data class ConfirmWriteNewSecretsResponse(
    val result: String = "",
    val secret: String = "",
) : Serializable
