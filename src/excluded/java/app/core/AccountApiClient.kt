package app.core

import com.weltatix.client.data.remote.model.request.PasswordSignInRequest
import com.weltatix.client.data.remote.model.response.SentSmsResponse
import com.weltatix.client.data.remote.model.response.SignInResponse

/**
 * Each call is forwarded to SignInApi, sometimes under a different method or parameter name.
 */
class AccountApiClient(private val service: SignInApi) : AuthorizationService {

    override suspend fun requestSmsCode(deviceToken: String): SentSmsResponse {
        return service.sendSms(deviceToken = deviceToken)
    }

    override suspend fun signInWithPassword(request: PasswordSignInRequest): SignInResponse {
        return service.signInWithPassword(request = request)
    }

    /**
     * The SMS code is sent as the guestToken argument of requestGuestToken.
     */
    override suspend fun signInWithSmsCode(smsCode: String): SignInResponse {
        return service.requestGuestToken(guestToken = smsCode)
    }

    /**
     * Ticket sign-in goes through signInWithSms along with the device token and captcha.
     */
    override suspend fun signInWithTicket(ticket: String, deviceToken: String, captcha: String): SignInResponse {
        return service.signInWithSms(ticket = ticket, deviceToken = deviceToken, captcha = captcha)
    }

    override suspend fun sendSmsCode(phone: String): SentSmsResponse {
        return service.sendClientSms(phone = phone)
    }


}
