/*
 * Holds account response bodies for Gson, which reads each JSON key given in SerializedName into
 * the differently named property beside it.
 */
package com.weltatix.client.data.remote.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only groups the types; the nested classes are not inner, so they need no AccountResponse
 * instance.
 */
class AccountResponse {
    /**
     * All parameters have defaults, so Kotlin emits a no-argument constructor Gson can call,
     * keeping these defaults for keys absent from the JSON.
     */
    data class GetInfoResponse(
        @field:SerializedName("id") val id: String? = "",
        @field:SerializedName("phone") val phone: String? = "",
        @field:SerializedName("openid") val openId: String? = "",
        @field:SerializedName("unionid") val unionId: String? = "",
        @field:SerializedName("hasPassword") val hasPassword: Boolean = false,
        @field:SerializedName("nickname") val nickname: String? = "",
        @field:SerializedName("wabiBalance") val tokensBalance: Float? = 0f,
        @field:SerializedName("headimgurl") val photoUrl: String? = "",
        @field:SerializedName("language") val language: String? = "",
        @field:SerializedName("city") val city: String? = "",
        @field:SerializedName("province") val province: String? = "",
        @field:SerializedName("refHash") val refHash: String? = "",
        @field:SerializedName("refLink") val refLink: String? = "",
        @field:SerializedName("isGuest") val isGuest: Boolean? = false,
        @field:SerializedName("weChatNickname") val weChatName: String = "",
    ) : Serializable

    /**
     * Reads the same headimgurl key that GetInfoResponse maps to photoUrl.
     */
    data class SetPhotoResponse(
        @field:SerializedName("headimgurl") val photoUrl: String = ""
    ) : Serializable

    /**
     * With no SerializedName, Gson matches the JSON keys error, message and success by property
     * name.
     */
    data class SetPasswordResponse(
        val error: String = "",
        val message: String = "",
        val success: Boolean = false
    ) : Serializable

    /**
     * The wabi key lands in tokens; a missing key leaves 0f.
     */
    data class GetBalanceResponse(
        @field:SerializedName("wabi")
        val tokens: Float = 0f,
        @field:SerializedName("rmb")
        val rmb: Float = 0f,
        @field:SerializedName("rate")
        val rate: Float = 0f,
    ) : Serializable

    data class ChangePasswordResponse(
        val success: Boolean = false
    ) : Serializable
}
