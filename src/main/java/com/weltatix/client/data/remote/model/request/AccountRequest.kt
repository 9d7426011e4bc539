/*
 * Groups the account-change request bodies as nested serializable data classes, while the outer
 * class itself holds no fields.
 */
package com.weltatix.client.data.remote.model.request

class AccountRequest {
    data class ChangePasswordRequest(
        val oldPassword: String,
        val newPassword: String,
    ) : java.io.Serializable

    data class UpdateInfoRequest(
        val nickname: String
    ) : java.io.Serializable

    data class ChangeWechatIdRequest(
        val unionid: String?
    ) : java.io.Serializable
}
