/*
 * Keeps the client's token, phone, country code, account, account backup and last location in
 * KeyValueStore under fixed keys, reading the store on each get. The only in-memory state is an
 * ObservableField mirroring the account, fed by the account setter and refreshSession. The
 * clearing calls nest: reset runs clearSession, which runs clearAccount and resetSession, then
 * drops country code and location.
 */
package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.AccountBackup
import com.weltatix.client.domain.model.LatLng

/**
 * UserSession kept in the key-value store, so it outlives the process. The account backup is not
 * session data: only a new backup replaces it.
 */
class UserSessionImpl(private val kvStore: KeyValueStore) : UserSession {

    /**
     * Lazy, so the first use reads the stored account; later it changes only through the account
     * setter or refreshSession.
     */
    private val observableAccount by lazy { ObservableField<Account>(account) }

    /**
     * A missing token reads as "", which is what makes isLoggedIn false.
     */
    override var authToken: String
        get() = kvStore.getString(KEY_AUTH_TOKEN) ?: ""
        set(value) { kvStore.putString(KEY_AUTH_TOKEN, value) }

    override var phoneNumber: String
        get() = kvStore.getString(KEY_PHONE_NUMBER) ?: ""
        set(value) { kvStore.putString(KEY_PHONE_NUMBER, value) }

    override var countryCode: String?
        get() = kvStore.getString(KEY_COUNTRY_CODE)
        set(value) { if (value == null) kvStore.remove(KEY_COUNTRY_CODE) else kvStore.putString(KEY_COUNTRY_CODE, value) }

    override val isLoggedIn: Boolean
        get() = authToken.isNotEmpty()

    override val isGuest: Boolean
        get() = account?.isGuest ?: false

    override var account: Account?
        get() = kvStore.getObject(KEY_ACCOUNT, Account::class.java)
        set(value) {
            // The store is written before the observable, so an observer reading account back gets
            // the new value.
            if (value == null) kvStore.remove(KEY_ACCOUNT) else kvStore.putObject(KEY_ACCOUNT, value)
            observableAccount.set(value)
        }

    /**
     * Returns the token string itself, or null when it is empty.
     */
    override fun userId(): String? = authToken.ifEmpty { null }

    override var accountBackup: AccountBackup?
        get() = kvStore.getObject(KEY_ACCOUNT_BACKUP, AccountBackup::class.java)
        set(value) { if (value == null) kvStore.remove(KEY_ACCOUNT_BACKUP) else kvStore.putObject(KEY_ACCOUNT_BACKUP, value) }

    override fun setLocation(location: LatLng) {
        kvStore.putObject(KEY_LOCATION, location)
    }

    override fun getAccountObservable(): ObservableField<Account>? = observableAccount

    override fun reset() {
        clearSession()
        kvStore.remove(KEY_COUNTRY_CODE)
        kvStore.remove(KEY_LOCATION)
    }

    override fun clearSession() {
        clearAccount()
        resetSession()
    }

    override fun clearAccount() {
        account = null
    }

    /**
     * Leaves the account and its observable untouched; clearSession pairs it with clearAccount.
     */
    override fun resetSession() {
        kvStore.remove(KEY_AUTH_TOKEN)
        kvStore.remove(KEY_PHONE_NUMBER)
    }

    override fun refreshSession() {
        observableAccount.set(account)
    }

    /**
     * Changing one of these strings leaves values already saved under the old key unread.
     */
    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_ACCOUNT = "account"
        private const val KEY_ACCOUNT_BACKUP = "account_backup"
        private const val KEY_LOCATION = "location"
    }
}
