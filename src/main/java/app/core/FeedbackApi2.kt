package app.core

import okhttp3.MultipartBody

/**
 * 反馈服务适配器接口
 */
interface FeedbackApi2 {
    /**
     * Files may be null, which means the feedback is sent without attachments.
     */
    suspend fun submitFeedback(
        type: String,
        content: String,
        contact: String,
        files: Array<MultipartBody.Part>?
    ): ResponseBodyContent
}
