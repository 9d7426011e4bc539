/*
 * Immutable value holding an account's profile, login flags and two balances; every property has a
 * default, so Account() builds an empty one and copy() makes changed versions.
 */
package com.weltatix.client.domain.model

data class Account(
    val isGuest: Boolean = false,
    val phone: String = "",
    val wechatId: String = "",
    val hasPassword: Boolean = false,
    val nickname: String = "",
    val tokensBalance: Float = 0f,
    val rmbBalance: Float = 0f,
    val photoUrl: String = "",
    val language: String = "",
    val city: String? = "",
    val province: String? = "",
    val refHash: String? = "",
    val refLink: String? = "",
    val encryptedAccessToken: String? = null,
    val weChatName: String = ""
)
