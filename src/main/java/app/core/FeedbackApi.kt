package app.core

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Both calls target the same path and are multipart. The first differs only by the attachment
 * parts.
 */
interface FeedbackApi {
    @POST("/v1/clients/feedback")
    @Multipart
    suspend fun submitFeedbackWithAttachments(
        @Header("Authorization") authorization: String,
        @Part("subject") subject: String,
        @Part("text") text: String,
        @Part attachments: Array<MultipartBody.Part>,
    ): ResponseBody

    @POST("/v1/clients/feedback")
    @Multipart
    suspend fun submitFeedback(
        @Header("Authorization") authorization: String,
        @Part("subject") subject: String,
        @Part("text") text: String,
    ): ResponseBody
}
