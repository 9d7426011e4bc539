package app.core

import androidx.annotation.RequiresApi
import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.AccountBackup
import java.io.File
import javax.crypto.Cipher

/**
 * Account session, login, creation and backup operations. Most of them suspend, and a null Account
 * result means no account was returned.
 */
interface AccountRepository {
    fun isLoggedIn(): Boolean
    suspend fun loadAccount(): Account?
    suspend fun refreshAccount(): Account?
    suspend fun fetchAccount(): Account?
    fun getAccount(): Account?
    fun getAccountField(): ObservableField<Account>

    // Login flows
    suspend fun verifyPassword(email: String, inPass: String): Boolean
    suspend fun verifyPin(inPin: String): Boolean
    /**
     * unlockWithCipher, just below, requires API 23 or higher, so callers must guard on the SDK
     * version first.
     */
    suspend fun unlockWithPin(inPin: String): Account?
    @RequiresApi(23)
    suspend fun unlockWithCipher(cipher: Cipher): Account?

    // Account creation/modification
    suspend fun registerAccount(email: String, cPass: String, pin: String): Account?
    suspend fun changePassword(cPass: String, nPass: String): Boolean
    suspend fun resetPassword(cPass: String, nPass: String): Boolean
    suspend fun createAccount(email: String, pass: String, pin: String): Account?

    // Backup/restore
    fun backupAccount()
    /**
     * Non-suspending, and returns null when no backup is available.
     */
    fun getAccountBackup(): AccountBackup?
    suspend fun restoreBackup(backup: File): Account?

    fun clearSession()
    fun lock()
}
