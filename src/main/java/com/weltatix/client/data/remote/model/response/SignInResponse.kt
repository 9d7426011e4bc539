/*
 * Models a sign-in reply: a token plus account-state flags that default to false.
 */
package com.weltatix.client.data.remote.model.response

import java.io.Serializable

data class SignInResponse(
    val token: String = "",
    val isGuest: Boolean = false,
    val shopAccountLinked: Boolean = false,
    val hasPassword: Boolean = false,
    val newUser: Boolean = false,
) : Serializable
