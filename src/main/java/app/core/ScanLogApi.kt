/*
 * Declares one Retrofit call that posts a scan log and returns the raw response body, which the
 * caller reads or closes.
 */
package app.core

import com.weltatix.client.data.remote.model.request.SendScanLogRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ScanLogApi {
    @POST("/v2/logs")
    suspend fun sendScanLog(@Header("Authorization") authHeader: String?,
                   @Body request: SendScanLogRequest?): ResponseBody
}
