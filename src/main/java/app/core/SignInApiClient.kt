package app.core

import com.weltatix.client.data.remote.model.request.PasswordSignInRequest
import com.weltatix.client.data.remote.model.response.SentSmsResponse
import com.weltatix.client.data.remote.model.response.SignInResponse

/**
 * Each call is forwarded to SignInApi, sometimes under a different method or parameter name.
 */
class SignInApiClient(private val service: SignInApi) : AuthorizationService {

    override suspend fun sendVerifyCode(phone: String): SentSmsResponse {
        return service.sendSms(phone = phone)
    }

    override suspend fun signInWithPassword(request: PasswordSignInRequest): SignInResponse {
        return service.signInWithPassword(request = request)
    }

    /**
     * Guest sign-in: the os is sent as the os argument of requestGuestToken.
     */
    override suspend fun signInByDevice(clientOs: String): SignInResponse {
        return service.requestGuestToken(clientOs = clientOs)
    }

    /**
     * SMS sign-in goes through signInWithSms along with the phone, the code and the os.
     */
    override suspend fun signInWithSmsCode(phone: String, smsCode: String, clientOs: String): SignInResponse {
        return service.signInWithSms(phone = phone, smsCode = smsCode, clientOs = clientOs)
    }

    override suspend fun sendResetCode(phone: String): SentSmsResponse {
        return service.sendClientSms(phone = phone)
    }


}
