package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.AccountBackup
import com.weltatix.client.domain.model.LatLng

/**
 * User Session
 */
interface UserSession {
    /**
     * access token
     */
    var authToken: String

    /**
     * phone number
     */
    var phoneNumber: String

    /**
     * ISO code of the country picked for the phone number
     */
    var countryCode: String?

    /**
     * is login?
     */
    val isLoggedIn: Boolean

    /**
     * returns true if the current user is logged in with
     * guest account
     */
    val isGuest: Boolean

    /**
     * account associated to this user session
     */
    var account: Account?

    /**
     * user id of current user
     */
    fun userId(): String?

    /**
     * account backup
     */
    var accountBackup: AccountBackup?

    /**
     * set location info
     */
    fun setLocation(location: LatLng)

    /**
     * session data public accessor
     */
    fun getAccountObservable(): ObservableField<Account>?

    /**
     * delete all session data
     */
    fun reset()

    /**
     * Clear the user's session
     */
    fun clearSession()
    /**
     * Declared apart from reset and clearSession. Callers should pick the one whose scope they
     * need rather than treat them as interchangeable.
     */
    fun clearAccount()
    fun resetSession()

    /**
     * Updates session state in place, unlike the clearing calls above.
     */
    fun refreshSession()
}
