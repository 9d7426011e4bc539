/*
 * Sends feedback through FeedbackApi and returns its reply body. The authorization, subject and
 * text are passed on unchanged, and the files decide which API call is made.
 */
package app.core

import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * 适配器：将 FeedbackApi 适配为 FeedbackService 接口
 */
class FeedbackServiceImpl(
    private val feedbackApi: FeedbackApi
) : FeedbackService {

    override suspend fun submitFeedback(
        authorization: String,
        subject: String,
        text: String,
        files: Array<MultipartBody.Part>?
    ): ResponseBody {
        // A non-null but empty array still takes the attachment call.
        return if (files != null) {
            feedbackApi.submitFeedbackWithAttachments(authorization, subject, text, files)
        } else {
            feedbackApi.submitFeedback(authorization, subject, text)
        }
    }
}
