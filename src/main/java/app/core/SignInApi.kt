/*
 * Declares the Retrofit endpoints used before a token exists, so none of them takes an
 * Authorization header. Password, SMS and guest sign-in all return SignInResponse.
 */
package app.core

import com.weltatix.client.data.remote.model.request.PasswordSignInRequest
import com.weltatix.client.data.remote.model.response.SentSmsResponse
import com.weltatix.client.data.remote.model.response.SignInResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SignInApi {
    @POST("/v1/auth/password")
    suspend fun signInWithPassword(@Body request: PasswordSignInRequest?): SignInResponse

    @GET("/v1/guest_token")
    suspend fun requestGuestToken(@Query("os") clientOs: String?): SignInResponse

    /**
     * Sends the phone number and the SMS code as query parameters of a GET, not in a request body.
     */
    @GET("/v1/token")
    suspend fun signInWithSms(@Query("phone") phone: String?,
                              @Query("sms_code") smsCode: String?,
                              @Query("os") clientOs: String?): SignInResponse

    /**
     * Shares SentSmsResponse with sendClientSms below; the two differ only in the server route.
     */
    @GET("/v1/sms")
    suspend fun sendSms(@Query("phone") phone: String?): SentSmsResponse

    @GET("/v1/clients/sms")
    suspend fun sendClientSms(@Query("phone") phone: String?): SentSmsResponse
}
