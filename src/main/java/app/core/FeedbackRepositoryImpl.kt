/*
 * Sends feedback with optional image attachments to the feedback service, authenticated by the
 * session token. Each file becomes a multipart part named screenshot, under a random UUID name
 * that keeps the file's extension.
 */
package app.core

import android.util.Log
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.UUID

class FeedbackRepositoryImpl(private val localStorage: UserSession, private val feedbackService: FeedbackService) : FeedbackRepository {

    override suspend fun submitFeedback(subject: String, message: String, files: List<File>): Boolean {
        var attachments: Array<MultipartBody.Part>? = null
        // With no files, attachments stays null rather than becoming an empty array.
        if (files.isNotEmpty()) {
            val imageparts = ArrayList<MultipartBody.Part>()
            for (image in files) {
                val requestFile = RequestBody.create(MediaType.parse("image/*"), image)
                // For shot.png this gives <uuid>.png; a name without a dot gives <uuid>. with
                // nothing after the dot.
                val file_name = "${UUID.randomUUID()}.${image.name.substringAfterLast('.',"")}"
                Log.d(TAG, "feedback attachment file name = $file_name")
                val part = MultipartBody.Part.createFormData("screenshot", file_name, requestFile)
                imageparts.add(part)
            }
            attachments = imageparts.toTypedArray()
        }
        feedbackService.submitFeedback(localStorage.authToken, subject, message, attachments)
        // The result is true whenever the service call returns.
        return true
    }

    /** Singly linked entry holding a [type] and the [next] entry. */
    class TypeNode {
        @JvmField
        var type: NodeType? = null

        @JvmField
        var next: TypeNode? = null

        /**
         * Only this class can create an empty node.
         */
        private constructor()

        constructor(type: NodeType, next: TypeNode?) {
            this.type = type
            this.next = next
        }
    }

    companion object {
        const val TAG = "FeedbackRepositoryImpl"
    }
}
