/*
 * Immutable record of phone, token, photo path and sign-in flags; every field defaults, so
 * AccountBackup() is valid.
 */
package com.weltatix.client.domain.model

data class AccountBackup(
    val pathToPhoto: String? = null,
    val phoneCode: String = "",
    val phoneNumber: String = "",
    val accessToken: String = "",
    val biometricAuthEnabled: Boolean = false,
    val hasPassword: Boolean = false
)
