/*
 * Keeps two display strings for the account's balances in step with the repository's observable
 * account. The strings are filled once at construction and again on every change notification.
 * Nothing is written while the account is null.
 */
package app.core

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.navigation.NavController
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account

class AccountBalanceViewModel : BaseViewModel() {
    lateinit var navController: NavController
    /**
     * Resolved from Koin on first access, not at construction.
     */
    val wxapi: IWXAPI by lazy { getKoin().get<IWXAPI>() }

    private val accountField: ObservableField<Account> = accountRepository.getAccountField()

    @JvmField
    val tokensBalanceText: ObservableField<String?> = ObservableField()
    @JvmField
    val rmbBalanceText: ObservableField<String?> = ObservableField()

    init {
        accountField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            // The callback ignores which property changed, so any notification recomputes both
            // strings.
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) =
                this@AccountBalanceViewModel.onAccountChanged()
        })

        // This is needed because the callback only fires on later changes, not for the value
        // already present.
        updateBalances()
    }

    private fun onAccountChanged() {
        updateBalances()
    }

    private fun updateBalances() {
        // When the account is null, the previous texts stay as they are.
        accountField.get().let { account ->
            if (null != account) {
                tokensBalanceText.set(AmountFormat.format(account.tokensBalance))
                rmbBalanceText.set(resourceRepository.getFormattedString(
                    R.string.account_rmb_balance, AmountFormat.format(account.rmbBalance)))
            }
        }
    }
}
