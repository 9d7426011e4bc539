/*
 * Declares the signed-in account calls as suspend functions, each taking the Authorization token
 * first and returning the parsed reply type.
 */
package app.core

import com.weltatix.client.data.remote.model.request.AccountRequest
import com.weltatix.client.data.remote.model.request.SetPasswordRequest
import com.weltatix.client.data.remote.model.response.AccountResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * The account calls of the signed-in client; token is the Authorization value
 * (AccountRemoteDataSource over AccountApi).
 */
interface AccountService {
    suspend fun getBalance(token: String): AccountResponse.GetBalanceResponse
    suspend fun getInfo(token: String): AccountResponse.GetInfoResponse
    suspend fun updateInfo(token: String, request: AccountRequest.UpdateInfoRequest): AccountResponse.GetInfoResponse
    suspend fun setPassword(token: String, request: SetPasswordRequest): AccountResponse.SetPasswordResponse
    suspend fun setPhoto(token: String, photo: MultipartBody.Part): AccountResponse.SetPhotoResponse
    suspend fun changePassword(token: String, request: AccountRequest.ChangePasswordRequest): AccountResponse.ChangePasswordResponse
    /**
     * Unlike the other calls this returns a raw ResponseBody, so the caller gets the body
     * unparsed.
     */
    suspend fun changeWechatId(token: String, request: AccountRequest.ChangeWechatIdRequest): ResponseBody
}
