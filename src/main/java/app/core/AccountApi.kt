/*
 * Declares the Retrofit endpoints that read and change the current client's own account. All of
 * them are suspend functions and must be called from a coroutine. Each takes the Authorization
 * header value as a nullable string, and Retrofit omits the header when that value is null.
 */
package app.core

import com.weltatix.client.data.remote.model.request.AccountRequest
import com.weltatix.client.data.remote.model.request.SetPasswordRequest
import com.weltatix.client.data.remote.model.response.AccountResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.PUT

interface AccountApi {
    @PUT("/v1/clients/me")
    suspend fun updateAccountInfo(
        @Header("Authorization") authHeader: String?,
        @Body request: AccountRequest.UpdateInfoRequest?): AccountResponse.GetInfoResponse

    @POST("/v1/client/setPassword")
    suspend fun setPassword(
        @Header("Authorization") authHeader: String?,
        @Body request: SetPasswordRequest?): AccountResponse.SetPasswordResponse

    @Multipart
    @POST("/v1/clients/me/photo")
    suspend fun uploadPhoto(
        @Header("Authorization") authHeader: String?,
        @Part file: MultipartBody.Part): AccountResponse.SetPhotoResponse

    /**
     * Shares its path with updateAccountInfo; GET reads the profile while PUT writes it, and both
     * map to GetInfoResponse.
     */
    @GET("/v1/clients/me")
    suspend fun getAccountInfo(@Header("Authorization") authHeader: String?): AccountResponse.GetInfoResponse

    /**
     * Returns the raw ResponseBody instead of a typed model, so the caller must read or close it
     * itself.
     */
    @PUT("/v1/clients/me/changeUnionId")
    suspend fun changeWechatId(
        @Header("Authorization") authHeader: String?,
        @Body request: AccountRequest.ChangeWechatIdRequest?): ResponseBody

    @POST("/v1/client/change-password")
    suspend fun changePassword(
        @Header("Authorization") authHeader: String?,
        @Body request: AccountRequest.ChangePasswordRequest?): AccountResponse.ChangePasswordResponse

    @GET("/v1/client/balance")
    suspend fun getBalance(@Header("Authorization") authHeader: String?): AccountResponse.GetBalanceResponse
}
