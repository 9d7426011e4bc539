/*
 * Exposes the account repository's observable field, fetched once at construction, for data
 * binding.
 */
package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.Account

class AccountViewModel : BaseViewModel() {
    val account: ObservableField<Account> = accountRepository.getAccountField()
}
