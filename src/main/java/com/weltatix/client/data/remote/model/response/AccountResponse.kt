package com.weltatix.client.data.remote.model.response

import com.google.gson.annotations.SerializedName as JsonField
import java.io.Serializable

class AccountResponse {
    /**
     * JSON keys differ from property names: "wabiBalance" fills tokensBalance and "headimgurl"
     * fills photoUrl. Nullable fields default to an empty string or zero but can still hold null.
     */
    data class GetInfoResponse(
        @field:JsonField("id") val id: String? = "",
        @field:JsonField("phone") val phone: String? = "",
        @field:JsonField("openid") val openId: String? = "",
        @field:JsonField("unionid") val unionId: String? = "",
        @field:JsonField("hasPassword") val hasPassword: Boolean = false,
        @field:JsonField("nickname") val nickname: String? = "",
        @field:JsonField("wabiBalance") val tokensBalance: Float? = 0f,
        @field:JsonField("headimgurl") val photoUrl: String? = "",
        @field:JsonField("language") val language: String? = "",
        @field:JsonField("city") val city: String? = "",
        @field:JsonField("province") val province: String? = "",
        @field:JsonField("refHash") val refHash: String? = "",
        @field:JsonField("refLink") val refLink: String? = "",
        @field:JsonField("isGuest") val isGuest: Boolean? = false,
        @field:JsonField("weChatNickname") val weChatName: String = "",
    ) : Serializable

    data class SetPhotoResponse(
        @field:JsonField("headimgurl") val photoUrl: String = ""
    ) : Serializable

    data class SetPasswordResponse(
        val error: String = "",
        val message: String = "",
        val success: Boolean = false
    ) : Serializable

    /**
     * "wabi" fills tokens. Every field defaults to 0f, so a missing rate reads as zero rather than
     * absent.
     */
    data class GetBalanceResponse(
        @field:JsonField("wabi")
        val tokens: Float = 0f,
        @field:JsonField("rmb")
        val rmb: Float = 0f,
        @field:JsonField("rate")
        val rate: Float = 0f,
    ) : Serializable

    data class ChangePasswordResponse(
        val success: Boolean = false
    ) : Serializable
}
