/*
 * Signs a user in with phone number and password through the inherited account repository. signIn
 * runs in viewModelScope: on success it posts the account on the SUCCESS_PHONE_LOGIN live-data
 * channel, on failure it passes the exception to handleError, and both paths clear loading on the
 * main dispatcher.
 */
package app.core

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.Country
import com.weltatix.client.eventbus.EventSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordLoginViewModel() : LoginViewModel() {
    val username: ObservableField<String> = ObservableField("")
    /**
     * Initial country is read once from the configuration repository when the view model is built.
     */
    val country: ObservableField<Country> = ObservableField(appConfigurationRepository.getCountry())

    val resultCode: MutableLiveData<Int> = MutableLiveData()

    /**
     * Alias re-read from accountRepository on every access.
     */
    private val authService: AccountRepository
        get() = accountRepository

    fun signIn(
            telNumber: String?,
            password: String?,
            countryCode: String?,
    ) {
        viewModelScope.launch {
            try {
                // 登入帳號API
                val personsAccount: Account = authService.signInWithPassword(countryCode, telNumber, password)
                withContext(Dispatchers.Main) {
                    // The account is wrapped in a ConsumableEvent with the value 1.
                    EventLiveDataHub.getLiveData(EventSubject.SUCCESS_PHONE_LOGIN).postValue(
                            ConsumableEvent(
                                    personsAccount,
                                    1,
                            )
                    )
                    loading.value = false
                }
            } catch (e: Exception) {
                // Every Exception is caught here, so a failed sign-in never ends the coroutine
                // with an error.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    loading.value = false
                    handleError(e)
                }
            }
        }
    }

    /**
     * The private no-arg constructor means callers must supply a handler, which initializes the
     * lateinit target before run can use it.
     */
    class SignInRunnable private constructor() : Runnable {

        private lateinit var target: LoginHandler
        constructor(target: LoginHandler) : this() {
            this.target = target
        }

        override fun run() {
            LoginHandler.signIn(target)
        }

    }
}
