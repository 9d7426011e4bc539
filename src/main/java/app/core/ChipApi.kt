/*
 * Declares Retrofit endpoints keyed by a chip id or an action id: they fetch chip credentials,
 * confirm writes and check products. Each is a suspend function that takes the Authorization
 * header. Most arguments travel as query parameters, and Retrofit leaves out any query parameter
 * whose value is null.
 */
package app.core

import com.weltatix.client.data.remote.model.request.CheckProductRequest
import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.data.remote.model.response.ChipPasswordResponse
import com.weltatix.client.data.remote.model.response.ConfirmWriteNewSecretsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ChipApi {
    @GET("/v1/password")
    suspend fun fetchChipPassword(@Header("Authorization") authHeader: String?,
                                  @Query("chip_id") chipId: String?): ChipPasswordResponse

    /**
     * confirm_url and confirm_secret are typed Int? while result and secret are strings; a null
     * Int drops that parameter from the URL.
     */
    @POST("/v1/confirm_write")
    suspend fun confirmWrite(@Header("Authorization") authHeader: String?,
                             @Query("result") result: String?,
                             @Query("chip_id") chipId: String?,
                             @Query("confirm_url") confirmUrl: Int?,
                             @Query("confirm_secret") confirmSecret: Int?,
                             @Query("secret") secret: String?): ConfirmWriteNewSecretsResponse

    /**
     * isOpened is a non-null Boolean, so it is always sent as true or false. The request body
     * travels alongside the query parameters.
     */
    @POST("/v2/check")
    suspend fun checkProduct(@Header("Authorization") authHeader: String?,
                             @Query("chip_id") chipId: String?,
                             @Query("secret") secret: String?,
                             @Query("urlCode") urlCode: String?,
                             @Query("app_version") appVersion: String?,
                             @Query("isOpened") isOpened: Boolean,
                             @Body checkProductRequest: CheckProductRequest?): CheckProductResponse

    /**
     * A null actionId fails when the call is made, because Retrofit rejects null values for path
     * parameters.
     */
    @PUT("/v2/guest_action/{actionId}")
    suspend fun fetchGuestAction(
        @Header("Authorization") authHeader: String?,
        @Path("actionId") actionId: String?): CheckProductResponse
}
