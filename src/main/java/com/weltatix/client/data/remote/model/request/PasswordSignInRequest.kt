/*
 * Serializable phone-and-password sign-in body, where os defaults to "android_nfc" unless set.
 */
package com.weltatix.client.data.remote.model.request

data class PasswordSignInRequest(
    val phone: String,
    val password: String,
    val os: String = "android_nfc"
) : java.io.Serializable
