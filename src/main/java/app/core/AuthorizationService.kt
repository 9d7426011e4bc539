/*
 * Declares the sign-in calls as suspend functions: two that send an SMS code and three sign-in
 * routes that each return a SignInResponse.
 */
package app.core

import com.weltatix.client.data.remote.model.request.PasswordSignInRequest
import com.weltatix.client.data.remote.model.response.SentSmsResponse
import com.weltatix.client.data.remote.model.response.SignInResponse

/**
 * The sign-in calls as AccountRepositoryImpl makes them (SignInApiClient over SignInApi).
 */
interface AuthorizationService {
    suspend fun sendVerifyCode(phone: String): SentSmsResponse
    suspend fun sendResetCode(phone: String): SentSmsResponse
    suspend fun signInWithPassword(request: PasswordSignInRequest): SignInResponse
    suspend fun signInByDevice(clientOs: String): SignInResponse
    /**
     * The only sign-in that takes both the phone and an SMS code, plus the same client OS string
     * that signInByDevice takes.
     */
    suspend fun signInWithSmsCode(phone: String, smsCode: String, clientOs: String): SignInResponse
}
