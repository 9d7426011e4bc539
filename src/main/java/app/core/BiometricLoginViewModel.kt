package app.core

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.weltatix.client.R
import com.weltatix.client.domain.model.AccountBackup
import com.weltatix.client.domain.model.Country
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BiometricLoginViewModel() : BaseBiometricAuthViewModel() {
    val photoUrl = MutableLiveData<String?>()
    val maskedPhoneNumber = MutableLiveData<String?>()
    var accountBackup: AccountBackup? = null
    var navController: NavController? = null
    val supportState = MutableLiveData(SupportState(false))

    override fun onAuthenticationSucceeded() {
        loginSuccess.value = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAuthenticationSuccessful(cipher: Cipher) {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                accountRepository.unlockWithCipher(cipher)
                // LiveData.value may only be set on the main thread, so the result of the IO work
                // is switched back to Dispatchers.Main.
                withContext(Dispatchers.Main) {
                    loginSuccess.value = true
                    loading.value = false
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    handleError(e)
                    loading.value = false
                }
            }
        }
    }

    fun navigateToLogin() {
        // accountBackup is assigned by the fragment; while it is null, biometrics count as off.
        // With biometrics enabled, only startBiometricAuthEvent is set and nothing navigates.
        if (accountBackup?.biometricAuthEnabled == true) {
            this.startBiometricAuthEvent.value = true
            return
        }

        //load backup data
        val accountBackup = accountRepository.getAccountBackup()
        // The local accountBackup above shadows the property, so from here on the freshly loaded,
        // possibly null backup is used.
        val hasPassword = accountBackup?.hasPassword?:false
        // If the backup is missing or no country matches its phone code, the configured country is
        // used.
        val country = resourceRepository
            .findCountryByPhoneCode(accountBackup?.phoneCode?:"null")?:
            appConfigurationRepository.country
        val phoneNumber = accountBackup?.phoneNumber?:""
        // hasPassword is passed as passwordTab, so a backup with a password opens tab 0 and one
        // without opens tab 1.
        navigateToPhoneLogin(phoneNumber,country,hasPassword)

    }

    /**
     * Opens the phone login without arguments, so it starts on its first tab with an empty number.
     */
    fun navigateToPhoneLogin() {
        navController?.navigate(R.id.action_biometric_login_fragment_to_phone_login_fragment)
    }

    fun back() {
        navController?.popBackStack()
    }

    fun navigateToPhoneLogin(phone: String, country: Country, passwordTab: Boolean) {
        // With no navController set, this call does nothing.
        navController?.let {
            val args = Bundle()
            args.putInt("phone_login_tab_id", if (passwordTab)0 else 1)
            args.putString("phone_number", phone)
            args.putString("country", country.phoneCode)
            it.navigate(R.id.action_biometric_login_fragment_to_phone_login_fragment, args)
        }
    }

    private suspend fun restoreAccountBackup() {
        try {
            //restore account backup
            accountRepository.loadAccount()
            //if all is successful the user is logged in
            withContext(Dispatchers.Main) {
                loginSuccess.value = true
                loading.value = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                handleError(e)
                loading.value = false
            }
        }
    }

}
