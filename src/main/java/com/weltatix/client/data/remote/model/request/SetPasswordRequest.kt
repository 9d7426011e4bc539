/*
 * Serializable request body carrying only the password to set.
 */
package com.weltatix.client.data.remote.model.request

data class SetPasswordRequest(
    val password: String
) : java.io.Serializable
