package app.core

import okhttp3.MultipartBody

/**
 * 适配器：将 FeedbackApi 适配为 FeedbackApi2 接口
 */
class FeedbackApiImpl(
    private val feedbackService: FeedbackApi
) : FeedbackApi2 {

    override suspend fun submitFeedback(
        type: String,
        content: String,
        contact: String,
        files: Array<MultipartBody.Part>?
    ): ResponseBodyContent {
        // Only null selects the plain endpoint, so an empty array still goes to the attachment
        // endpoint.
        return if (files != null) {
            feedbackService.submitFeedbackWithAttachments(type, content, contact, files)
        } else {
            feedbackService.submitFeedback(type, content, contact)
        }
    }
}
