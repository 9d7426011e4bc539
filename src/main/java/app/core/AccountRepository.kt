/*
 * Declares the account operations the app relies on: login-state checks, sign-in, profile and
 * photo calls that return an Account or null, and code or password calls that return a Boolean.
 * Every suspending member has to be called from a coroutine. getAccount, getAccountField,
 * getAccountBackup and the session methods are plain synchronous calls.
 */
package app.core

import androidx.annotation.RequiresApi
import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.AccountBackup
import java.io.File
import javax.crypto.Cipher

interface AccountRepository {
    fun isLoggedIn(): Boolean
    suspend fun loadAccount(): Account?
    suspend fun refreshAccount(): Account?
    suspend fun signInAsGuest(): Account?
    fun getAccount(): Account?
    fun getAccountField(): ObservableField<Account>

    // Login flows
    suspend fun sendSmsCode(phoneCode: String, phone: String): Boolean
    suspend fun setPassword(password: String): Boolean
    suspend fun updateNickname(nickname: String): Account?
    @RequiresApi(23)
    suspend fun unlockWithCipher(cipher: Cipher): Account?

    // Account creation/modification
    suspend fun signInWithPassword(phoneCode: String, phone: String, password: String): Account?
    suspend fun changePassword(oldPassword: String, newPassword: String): Boolean
    suspend fun sendResetCode(phoneCode: String, phone: String): Boolean
    suspend fun signInWithSmsCode(phoneCode: String, phone: String, code: String): Account?

    // Session and backup
    fun logOut()
    fun getAccountBackup(): AccountBackup?
    suspend fun uploadPhoto(file: File): Account?

    fun clearSession()
    fun lock()
}
