/*
 * Backs a data-bound profile screen with observable text, visibility and menu fields built from
 * the repository's account field. On construction, and on every later account change,
 * setAccountProperties fills the header fields and setMenuItemsList rebuilds the menu. Setting
 * menuItems fires a callback that wraps the list in a new ProfileMenuAdapter and publishes it
 * through menuAdapter. Menu clicks either navigate through navController, which the hosting screen
 * assigns, or emit navigateIntent, rateDialogEvent or noInternetDialogEvent for the screen to
 * handle.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.navigation.NavController
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account
import org.koin.core.qualifier.named

class ProfileViewModel : BaseViewModel() {
    /**
     * Observable account whose changes drive the callback registered in init; it must hold a value
     * when the view model is created.
     */
    val account = accountRepository.getAccountField()
    @JvmField
    val photoUrl = ObservableField<String>()
    @JvmField
    val nickname = ObservableField<String>()
    @JvmField
    val phone = ObservableField<String>()
    @JvmField
    val tokensBalance = ObservableField<String>()
    @JvmField
    val rmbBalance = ObservableField<String>()
    /**
     * Holds View.VISIBLE or View.GONE, set together with the matching balance text.
     */
    @JvmField
    val tokensBalanceVisibility = ObservableInt()
    @JvmField
    val rmbBalanceVisibility = ObservableInt()
    /**
     * Written only through set, so the callback in init sees each new list and swaps the adapter.
     */
    val menuItems = ObservableField<List<ProfileMenuAdapter.ProfileMenuModel>>()
    @JvmField
    val menuAdapter = ObservableField<ProfileMenuAdapter>()
    /**
     * One-shot events the screen observes to show the rate dialog or the no-internet dialog.
     */
    val rateDialogEvent = EventLiveData<Boolean>()
    val noInternetDialogEvent = EventLiveData<Boolean>()
    /**
     * Read once at construction; it does not update later.
     */
    @JvmField
    val appVersion = ObservableField<String>(appConfigurationRepository.appVersion)
    /**
     * Null until the hosting screen assigns it.
     */
    @JvmField
    var navController: NavController? = null
    private val loginClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            titleResId.value = R.string.login
        }
    }

    init {
        account.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                Log.d("ProfileViewModel", "onAccountObservableChanged")
                // Any account change rebuilds the profile fields and the whole menu, which in turn
                // replaces the adapter. A cleared account (session expired, logged out) changes
                // nothing here.
                val account = account.get() ?: return
                setAccountProperties(account)
                setMenuItemsList()
            }
        })

        menuItems.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                Log.d("ProfileViewModel", "onMenuItemsObservableChanged")
                // setMenuItemsList always sets a non-null list, which is what the !! relies on.
                val menuItemList = menuItems.get()!!
                // Each menu change yields a new adapter rather than a change notification on the
                // old one.
                menuAdapter.set(ProfileMenuAdapter(menuItemList))
            }
        })

        // Both callbacks are registered first, so the setMenuItemsList call below already fires
        // the menuItems callback and creates the first adapter. The initial account is applied
        // directly, without going through the account callback. A null account at this point
        // throws.
        setAccountProperties(account.get()!!)
        setMenuItemsList()
    }

    private fun setAccountProperties(account: Account) {
        Log.d(TAG, "setAccountProperties")

        // A guest gets the localized guest name, empty phone, photo and balance strings, and both
        // balance views hidden. A signed-in account shows its own values with both balances
        // visible.
        if (account.isGuest) {
            nickname.set(resourceRepository.getStringById(R.string.guest))
            phone.set("")
            tokensBalance.set("")
            rmbBalance.set("")
            photoUrl.set("")
            tokensBalanceVisibility.set(View.GONE)
            rmbBalanceVisibility.set(View.GONE)
        } else {
            nickname.set(account.nickname)
            phone.set(account.phone)
            tokensBalance.set(AmountFormat.format(account.tokensBalance))
            rmbBalance.set(AmountFormat.format(account.rmbBalance))
            photoUrl.set(account.photoUrl)
            tokensBalanceVisibility.set(View.VISIBLE)
            rmbBalanceVisibility.set(View.VISIBLE)
        }
    }

    private fun setMenuItemsList() {
        Log.d(TAG, "setMenuItemsList")

        // Insertion order is display order: help, terms, rate, payments, country selection.
        var menuItems = mutableListOf<ProfileMenuAdapter.ProfileMenuModel>()
        menuItems.add(
            ProfileMenuAdapter.ProfileMenuModel(
                title = resourceRepository.getStringById(R.string.help),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Offline, help falls back to a support-dial intent
                        // fetched from Koin.
                        if (isOnline) {
                            navController?.navigate(R.id.actAbout)

                        } else {
                            // The dial intent comes from Koin under the DIAL_SUPPORT_INTENT
                            // qualifier and is emitted through navigateIntent.
                            navigateIntent.value = getKoin().get<Intent>(named("DIAL_SUPPORT_INTENT"))
                        }
                    }
                }
            )
        )
        menuItems.add(
            ProfileMenuAdapter.ProfileMenuModel(
                title = resourceRepository.getStringById(R.string.terms_and_conditions),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (isOnline) {
                            navController?.navigate(R.id.actTermsAndConditions)

                        } else {
                            // Terms and payments require isOnline; otherwise the fragment
                            // shows the no-internet dialog (noInternetDialogEvent).
                            noInternetDialogEvent.value = true
                        }
                    }
                }
            )
        )
        menuItems.add(
            ProfileMenuAdapter.ProfileMenuModel(
                title = resourceRepository.getStringById(R.string.rate_this_app),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        try {
                            // The market intent is emitted only when some package in storePackages
                            // is installed. rateDialogEvent is set to true in every case,
                            // including when an exception is thrown.
                            val packages = stringProvider.storePackages
                            // The loop stops at the first installed store package. If none is
                            // installed, only the rate dialog event follows.
                            for (pack in packages) {
                                if (stringProvider.isPackageInstalled(pack)) {
                                    navigateIntent.value =
                                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weltatix.client"))
                                    break
                                }
                            }
                            rateDialogEvent.value = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            rateDialogEvent.value = true
                        }
                    }
                }
            )
        )
        menuItems.add(
            ProfileMenuAdapter.ProfileMenuModel(
                title = resourceRepository.getStringById(R.string.profile_payments),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        if (isOnline) {
                            navController?.navigate(R.id.actPayments)

                        } else {
                            noInternetDialogEvent.value = true
                        }
                    }
                }
            )
        )
        menuItems.add(
            ProfileMenuAdapter.ProfileMenuModel(
                title = resourceRepository.getStringById(R.string.country_selection),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Country selection skips the isOnline check. A null navController
                        // turns this and the other navigate calls into no-ops.
                        navController?.navigate(R.id.actCountrySelection)
                    }
                }
            )
        )

        // The explicit this picks the field over the local list of the same name.
        // ObservableField.set notifies only when the new value differs from the old one. Each
        // rebuild creates new anonymous listeners, which compare by identity, so the data-class
        // items differ and the adapter is always replaced.
        this.menuItems.set(menuItems)
    }

    /**
     * Help, terms and payments are pages on the server: reachable while the device is connected,
     * otherwise the support number or the no-internet dialog.
     */
    private val isOnline: Boolean
        get() = KeyguardHelper.isNetworkAvailable(getKoin().get<Context>())

    /**
     * Exposes resourceRepository as a ResourceProvider for the store-package lookup in the rate
     * item.
     */
    private val stringProvider: ResourceProvider
        get() = resourceRepository

    companion object {
        private const val TAG = "ProfileViewModel"
    }
}
