/*
 * Implements the account repository on top of remote auth and account services and a local
 * UserSession. Every sign-in path follows the same order: obtain a token, write it to `authToken`,
 * then call `fetchAccountInfoFromRemote`. That fetch reads the token from the session, merges
 * server data into the cached account, publishes it through the shared observable, and updates the
 * backup for non-guest accounts. `storeSession` writes a fresh backup holding the plain token.
 * `lock` replaces that token with an encrypted one, and `unlockWithCipher` decrypts it again.
 */
package app.core

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.databinding.ObservableField
import com.weltatix.client.data.remote.model.request.AccountRequest
import com.weltatix.client.data.remote.model.request.PasswordSignInRequest
import com.weltatix.client.data.remote.model.request.SetPasswordRequest
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.AccountBackup
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import javax.crypto.Cipher

class AccountRepositoryImpl(
    val localStorage: UserSession,
    private val authorizationServiceProvider: AuthorizationService,
    val accountServiceProvider: AccountService,
    private val converter: AccountMapper,
) : AccountRepository {

    /**
     * The `!!` makes construction throw if the session has no observable. `getAccountField` hands
     * out this same instance, so observers see every later `set` call made here.
     */
    val account: ObservableField<Account> = localStorage.getAccountObservable()!!

    override fun getAccountField(): ObservableField<Account> = account

    /**
     * The method returns true on success and throws otherwise. Any non-zero `code` becomes an
     * IllegalStateException carrying the server's `msg`, so false is never returned.
     */
    override suspend fun sendResetCode(phoneCode: String, phone: String): Boolean {
        // Code and number are joined before normalizing. For example, "+44" + "1234" becomes
        // "441234". Only leading and trailing whitespace is trimmed, so inner spaces remain.
        val result = authorizationServiceProvider.sendResetCode(normalizePhoneNumber(phoneCode + phone))
        if (result.code != 0) {
            throw IllegalStateException(result.msg)
        }
        return true
    }

    override suspend fun sendSmsCode(phoneCode: String, phone: String): Boolean {
        val result = authorizationServiceProvider.sendVerifyCode(normalizePhoneNumber(phoneCode + phone))
        if (result.code != 0) {
            throw IllegalStateException(result.msg)
        }
        return true
    }

    override suspend fun signInWithPassword(phoneCode: String, phone: String, password: String): Account {
        val phoneNumber = normalizePhoneNumber(phoneCode + phone)
        val response = authorizationServiceProvider.signInWithPassword(
            PasswordSignInRequest(
                phone = phoneNumber,
                password = password,
            ),
        )
        localStorage.authToken = response.token

        val storedAccount = fetchAccountInfoFromRemote()

        if (localStorage.isGuest) {
            localStorage.clearSession()
        }

        localStorage.account = storedAccount
        account.set(storedAccount)

        if (!storedAccount.isGuest) {
            syncBackupWithAccount(storedAccount)
        }

        // This replaces any existing backup. The token is saved unencrypted with biometrics off,
        // so a later `lock` will encrypt it again.
        storeSession(
            savedPhoneNo = phone,
            savedPhoneCode = phoneCode,
            account = storedAccount,
            accessToken = response.token,
        )

        return storedAccount
    }

    override suspend fun signInAsGuest(): Account {
        // The device sign-in always uses the fixed client type "android_nfc". No `storeSession`
        // call follows, so an existing backup is only synced, never replaced.
        val signInResult = authorizationServiceProvider.signInByDevice("android_nfc")
        localStorage.authToken = signInResult.token

        val fetchedAccount = fetchAccountInfoFromRemote()
        localStorage.account = fetchedAccount
        account.set(fetchedAccount)

        if (fetchedAccount.isGuest) {
            // 访客账户不做进一步存储
            return fetchedAccount
        }

        syncBackupWithAccount(fetchedAccount)
        return fetchedAccount
    }

    /**
     * The steps run in a different order from password sign-in. Here the backup is written first,
     * and the guest check with `clearSession` runs last.
     */
    override suspend fun signInWithSmsCode(phoneCode: String, phone: String, code: String): Account {
        var token = verifySmsCode(phoneCode, phone, code)
        localStorage.authToken = token

        // 登录的账户信息
        val fetchedAccount = fetchAccountInfoFromRemote()

        localStorage.account = fetchedAccount
        account.set(fetchedAccount)

        if (!fetchedAccount.isGuest) {
            syncBackupWithAccount(fetchedAccount)
        }

        storeSession(phone, phoneCode, fetchedAccount, token)

        if (localStorage.isGuest) {
            localStorage.clearSession()
        }
        return fetchedAccount
    }

    /**
     * This returns the token from the SMS-code sign-in endpoint. It does not store the token, so
     * callers must set `authToken` themselves.
     */
    suspend fun verifySmsCode(
        phoneCode: String,
        phone: String,
        code: String
    ): String {
        val phoneNumber = normalizePhoneNumber(phoneCode + phone)
        val signInResult = authorizationServiceProvider.signInWithSmsCode(
            phoneNumber, code, "android_nfc"
        )
        return signInResult.token
    }

    /**
     * The method requires a backup and throws if there is none. The stored token is treated as
     * ciphertext and decrypted with the given cipher via KeystoreCipherHelper. A null result
     * throws before the session token is changed.
     */
    override suspend fun unlockWithCipher(cipher: Cipher): Account {
        val accountBackup = localStorage.accountBackup
            ?: throw IllegalStateException("Account info == null")
        val encrypted = accountBackup.accessToken
        val decrypted = KeystoreCipherHelper.decryptString(encrypted, cipher)
            ?: throw IllegalStateException("Decrypted token == null")
        localStorage.authToken = decrypted
        val storedAccount = fetchAccountInfoFromRemote()
        localStorage.account = storedAccount
        account.set(storedAccount)

        if (storedAccount.isGuest) {
            return storedAccount
        }

        syncBackupWithAccount(storedAccount)
        return storedAccount
    }

    /**
     * This uses the backup's token as is, with no decryption step. Compare `unlockWithCipher`.
     */
    override suspend fun loadAccount(): Account {
        val accountBackup = localStorage.accountBackup
            ?: throw IllegalStateException("Account info == null")
        val stored = accountBackup.accessToken
        localStorage.authToken = stored
        val storedAccount = fetchAccountInfoFromRemote()
        localStorage.account = storedAccount
        account.set(storedAccount)

        if (storedAccount.isGuest) {
            return storedAccount
        }

        syncBackupWithAccount(storedAccount)
        return storedAccount
    }

    /**
     * The fetch itself stores, publishes and syncs, so nothing more is needed here.
     */
    override suspend fun refreshAccount(): Account {
        return fetchAccountInfoFromRemote()
    }

    override fun getAccount(): Account? {
        return localStorage.account
    }

    override fun getAccountBackup(): AccountBackup? {
        return localStorage.accountBackup
    }

    override suspend fun updateNickname(nickname: String): Account {
        val request = AccountRequest.UpdateInfoRequest(
            nickname = nickname
        )
        // The response is ignored. The account is re-fetched so local state reflects the server
        // after the update.
        accountServiceProvider.updateInfo(localStorage.authToken, request)
        return fetchAccountInfoFromRemote()
    }

    override suspend fun setPassword(password: String): Boolean {
        return setPasswordWithToken(localStorage.authToken, password)
    }

    suspend fun setPasswordWithToken(
        token: String,
        password: String,
    ): Boolean {
        accountServiceProvider.setPassword(
            token = token, SetPasswordRequest(
                password = password
            )
        )

        // A copy exists only when an account is cached. With none, no local state changes, but
        // true is still returned.
        val account = localStorage.account?.copy(hasPassword = true)
        account?.let {
            localStorage.account = it
            // The local `account` shadows the field, so `this.account` is needed to reach the
            // observable.
            account.let { this.account.set(it) }

            if (it.isGuest) {
                return true
            }

            syncBackupWithAccount(it)
        }

        return true
    }

    override suspend fun uploadPhoto(file: File): Account {
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val filePart =
            MultipartBody.Part.createFormData("photo", file.name, requestBody)
        accountServiceProvider.setPhoto(localStorage.authToken, filePart)
        return fetchAccountInfoFromRemote()
    }

    override suspend fun changePassword(
        oldPassword: String,
        newPassword: String
    ): Boolean {
        val request = AccountRequest.ChangePasswordRequest(
            oldPassword = oldPassword,
            newPassword = newPassword
        )
        // Local state is not touched here, because `hasPassword` is already expected to be true
        // when changing a password.
        accountServiceProvider.changePassword(localStorage.authToken, request)

        return true
    }

    /**
     * The three session calls run in this fixed order.
     */
    override fun logOut() {
        localStorage.clearAccount()
        localStorage.resetSession()
        localStorage.refreshSession()
    }

    override fun clearSession() {
        localStorage.clearSession()
    }

    /**
     * This needs API 23 for keystore use. It returns early when there is no backup, no token, or
     * biometrics are already enabled, so a token is never encrypted twice.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun lock() {
        val accountInfo = localStorage.accountBackup

        val accessToken = accountInfo?.accessToken
        // A backup with biometrics enabled already holds the encrypted token.
        if (accountInfo == null || accessToken == null || accountInfo.biometricAuthEnabled) {
            return
        }

        // The `!!` throws if encryption returns null, and in that case the backup is left
        // unchanged.
        val encryptedToken = KeystoreCipherHelper.encryptString(accessToken)!!
        localStorage.accountBackup = accountInfo.copy(
            accessToken = encryptedToken,
            biometricAuthEnabled = true,
        )
    }

    /**
     * This only checks that the session token is non-empty. It does not check the token with the
     * server.
     */
    override fun isLoggedIn(): Boolean {
        val accessToken = localStorage.authToken
        return accessToken.isNotEmpty()
    }

    /**
     * The token is read from the session, so it must be set first. Info and balance are requested
     * one after the other. Balance values overwrite whatever the mapper produced.
     */
    suspend fun fetchAccountInfoFromRemote(): Account {
        val local = localStorage.account

        val token = localStorage.authToken

        val accountInfoResponse = accountServiceProvider.getInfo(token)
        val balanceResponse = accountServiceProvider.getBalance(token)
        val storedAccount = converter.toDomain(accountInfoResponse)
            .copy(
                tokensBalance = balanceResponse.tokens,
                rmbBalance = balanceResponse.rmb,
            )
        // Server values win; any field not listed keeps the cached account's value
        val mergedAccount = when {
            // For a cached account, each field listed takes the server value, and every other
            // field keeps the cached value. With no cache, the mapped server account is used
            // whole.
            local != null -> local.copy(
                isGuest = storedAccount.isGuest,
                phone = storedAccount.phone,
                wechatId = storedAccount.wechatId,
                hasPassword = storedAccount.hasPassword,
                nickname = storedAccount.nickname,
                tokensBalance = storedAccount.tokensBalance,
                rmbBalance = storedAccount.rmbBalance,
                photoUrl = storedAccount.photoUrl,
                language = storedAccount.language,
                city = storedAccount.city,
                province = storedAccount.province,
                refHash = storedAccount.refHash,
                refLink = storedAccount.refLink,
                weChatName = storedAccount.weChatName,
            )
            else -> storedAccount
        }
        localStorage.account = mergedAccount
        account.set(mergedAccount)
        // Guest accounts never update the backup. Non-guest accounts refresh the photo and
        // password flag in it.
        if (mergedAccount.isGuest) {
            return mergedAccount
        }
        syncBackupWithAccount(mergedAccount)
        return mergedAccount
    }

    suspend fun clearWechatId(): Account {
        // The server is asked to clear the ID with null. Locally the ID becomes an empty string
        // rather than being re-fetched.
        val request = AccountRequest.ChangeWechatIdRequest(null)
        accountServiceProvider.changeWechatId(localStorage.authToken, request)
        // The `!!` throws when no account is cached, and this happens after the server request has
        // already been sent.
        val storedAccount =
            localStorage.account!!.copy(
                wechatId = ""
            )
        localStorage.account = storedAccount
        account.set(storedAccount)
        if (storedAccount.isGuest) {
            return storedAccount
        }
        syncBackupWithAccount(storedAccount)
        return storedAccount
    }

    private fun normalizePhoneNumber(phone: String): String {
        return phone.trim().replace("+", "")
    }

    /**
     * Only an existing backup is updated. With none, nothing is created. The phone code and number
     * are carried over from the same backup, and the token and biometric flag keep their current
     * values.
     */
    fun syncBackupWithAccount(account: Account) {
        val backup = localStorage.accountBackup
        val updatedBackup = localStorage.accountBackup?.copy(
            pathToPhoto = account.photoUrl,
            phoneCode = backup?.phoneCode ?: "",
            phoneNumber = backup?.phoneNumber ?: "",
            hasPassword = account.hasPassword
        )
        if (updatedBackup != null) {
            localStorage.accountBackup = updatedBackup
        }
    }

    /**
     * The new backup always has `biometricAuthEnabled` false, which lets `lock` encrypt the token
     * later.
     */
    private fun storeSession(
        savedPhoneNo: String,
        savedPhoneCode: String,
        account: Account,
        accessToken: String,
    ) {
        val newAccountInfo = AccountBackup(
            pathToPhoto = account.photoUrl,
            phoneCode = savedPhoneCode,
            phoneNumber = savedPhoneNo,
            accessToken = accessToken,
            biometricAuthEnabled = false,
            hasPassword = account.hasPassword
        )
        localStorage.accountBackup = newAccountInfo
    }
}
