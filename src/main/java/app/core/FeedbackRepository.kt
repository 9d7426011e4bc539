/*
 * Contract for sending a feedback subject, message and attached files.
 */
package app.core

import java.io.File

interface FeedbackRepository {

    suspend fun submitFeedback(subject: String, message: String, files: List<File>): Boolean
}
