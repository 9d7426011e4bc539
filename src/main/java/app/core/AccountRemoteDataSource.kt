/*
 * Implements AccountService by passing each token and request straight to the injected AccountApi
 * and returning its response unchanged. Nothing is cached, mapped or caught, so any exception from
 * an AccountApi call reaches the calling coroutine. Several methods call differently named
 * AccountApi methods: getInfo calls getAccountInfo, updateInfo calls updateAccountInfo and
 * setPhoto calls uploadPhoto.
 */
package app.core

import com.weltatix.client.data.remote.model.request.AccountRequest
import com.weltatix.client.data.remote.model.request.SetPasswordRequest
import com.weltatix.client.data.remote.model.response.AccountResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class AccountRemoteDataSource(
    private val accountService: AccountApi
) : AccountService {

    override suspend fun getBalance(token: String): AccountResponse.GetBalanceResponse {
        return accountService.getBalance(token)
    }

    override suspend fun getInfo(token: String): AccountResponse.GetInfoResponse {
        return accountService.getAccountInfo(token)
    }

    /**
     * Returns the same GetInfoResponse type as getInfo, so callers can treat the result as the
     * account info after the update.
     */
    override suspend fun updateInfo(
        token: String,
        request: AccountRequest.UpdateInfoRequest
    ): AccountResponse.GetInfoResponse {
        return accountService.updateAccountInfo(token, request)
    }

    override suspend fun setPassword(
        token: String,
        request: SetPasswordRequest
    ): AccountResponse.SetPasswordResponse {
        return accountService.setPassword(token, request)
    }

    override suspend fun setPhoto(
        token: String,
        photo: MultipartBody.Part
    ): AccountResponse.SetPhotoResponse {
        return accountService.uploadPhoto(token, photo)
    }

    override suspend fun changePassword(
        token: String,
        request: AccountRequest.ChangePasswordRequest
    ): AccountResponse.ChangePasswordResponse {
        return accountService.changePassword(token, request)
    }

    /**
     * Unlike the other methods, this returns the raw OkHttp ResponseBody rather than a typed
     * response, so the caller must read, parse and close it.
     */
    override suspend fun changeWechatId(
        token: String,
        request: AccountRequest.ChangeWechatIdRequest
    ): ResponseBody {
        return accountService.changeWechatId(token, request)
    }
}
