/*
 * Declares a suspend call that submits a subject, text and optional multipart files, returning the
 * raw body.
 */
package app.core

import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * 反馈服务适配器接口
 */
interface FeedbackService {
    suspend fun submitFeedback(
        authorization: String,
        subject: String,
        text: String,
        files: Array<MultipartBody.Part>?
    ): ResponseBody
}
