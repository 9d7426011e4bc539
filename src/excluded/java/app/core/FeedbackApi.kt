package app.core

import app.core.Av
import app.core.Az
import app.core.CZ
import app.core.Da
import app.core.Dg
import app.core.Dh
import app.core.Dk

/**
 * Both calls target the same path. The first differs only by its extra annotation and the
 * attachment parts.
 */
interface FeedbackApi {
    @Dg(ˎ = "/v1/clients/feedback")
    @Da
    suspend fun submitFeedbackWithAttachments(
        @CZ(ˊ = "Authorization") authorization: String,
        @Dk(ˎ = "subject") subject: String,
        @Dk(ˎ = "text") text: String,
        @Dh attachments: Array<Av.iF>,
    ): Az

    @Dg(ˎ = "/v1/clients/feedback")
    suspend fun submitFeedback(
        @CZ(ˊ = "Authorization") authorization: String,
        @Dk(ˎ = "subject") subject: String,
        @Dk(ˎ = "text") text: String,
    ): Az
}
