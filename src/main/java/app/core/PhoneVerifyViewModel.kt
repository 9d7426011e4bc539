/*
 * Drives a phone sign-in screen in two steps: the entered number is checked and an SMS code is
 * requested through accountRepository on the IO dispatcher, then the typed code is checked and
 * exchanged for an Account. A successful send starts a 60-second countdown that keeps resend
 * disabled until it finishes. Both steps read the shared selectedCountry and phoneInput at the
 * moment of the tap, and they set loading before work and clear it on the main thread. Results go
 * out through accountResult, and failures go out through errorMessage.
 */
package app.core

import android.os.CountDownTimer
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltatix.client.domain.model.Account
import com.weltatix.client.R
import com.weltatix.client.domain.model.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneVerifyViewModel : BaseMessageViewModel() {

    val phoneHint: String = resourceRepository.getStringById(R.string.phone_hint)
    val codeHint: String = resourceRepository.getStringById(R.string.code_hint)
    val resendHint: String = resourceRepository.getStringById(R.string.resend_code)

    /**
     * Starts from the configured country and is replaced only by countrySelectListener.
     */
    var selectedCountry: Country = appConfigurationRepository.country

    private val messageResId = MutableLiveData<Int>()
    private val toastResId = MutableLiveData<Int>()
    /**
     * Holds the running countdown, or null when none runs; onFinish sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null

    val codeError = ObservableField("")
    val phoneError = ObservableField("")

    val codeText = ObservableField("")
    val phoneInput = ObservableField("")
    val timerText = ObservableField(resourceRepository.getStringById(R.string.sending_codes))
    val resendEnabled = ObservableBoolean(true)

    /**
     * Error message handler
     */
    val errorMessage: MutableLiveData<String> = EventLiveData<String>()

    /**
     * Account resolver
     */
    val accountResult: MutableLiveData<Account> = EventLiveData<Account>()

    /**
     * Loading view handler
     */
    val loading = ObservableBoolean(false)

    /**
     * Reads the repository on each call, so after a pick it can differ from selectedCountry.
     */
    fun getDefaultCountry(): Country {
        return appConfigurationRepository.country
    }

    /**
     * Only the trimmed length is checked, and any characters are accepted. For example, " 12345 "
     * passes, while "1234" fails and fills codeError.
     */
    fun validateCode(code: String): Boolean {
        val error = if (code.trim().length != 5) {
            R.string.sms_code_invalid
        } else {
            null
        }
        if (error != null) {
            codeError.set(resourceRepository.getStringById(error))
        } else {
            codeError.set("")
        }
        return error == null
    }

    fun validatePhoneNumber(phone: String?): Boolean {
        // The caller passes country code plus number. With a two-character phoneCode, an
        // eight-character number reaches 10 and passes.
        val error = if (phone.isNullOrEmpty() || phone.length < 10) {
            R.string.phone_num_invalid
        } else {
            null
        }
        if (error != null) {
            phoneError.set(resourceRepository.getStringById(error))
            // ObservableField.set does not notify when the new value equals the current one, so
            // this forces the error to be redrawn on a repeated failure.
            phoneError.notifyChange()
        } else {
            phoneError.set("")
        }
        return error == null
    }

    private fun startCountdown(): CountDownTimer {
        if (countDownTimer != null) {
            // The old timer is stopped, then its onFinish resets the text, re-enables resend and
            // clears the field.
            countDownTimer?.cancel()
            countDownTimer?.onFinish()
        }
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows whole seconds left, so
        // 59999 ms shows "59 S".
        return object : CountDownTimer(60000, 1000) {
            private val totalSeconds = 60
            override fun onTick(millisUntilFinished: Long) {
                timerText.set("${(millisUntilFinished / 1000).toInt()} S")
                resendEnabled.set(false)
            }

            override fun onFinish() {
                timerText.set(resourceRepository.getStringById(R.string.send_sms_code))
                resendEnabled.set(true)
                countDownTimer = null
            }
        }
    }

    val phoneTextWatcher = object : PhoneInputView.PhoneNumberChangeListener {
        override fun onPhoneNumberChanged(phone: String) {
            // A leading '+' becomes a space and is trimmed, so "+15551234" becomes "15551234". A
            // '+' in the middle of the text stays as a space.
            phoneInput.set(phone.replace('+', ' ').trim())
        }
    }

    val sendCodeClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val phoneCode = selectedCountry.phoneCode
            val phone = phoneInput.get() ?: ""

            // The joined string is used only for validation, and the request sends the code and
            // the number separately.
            val formattedPhone = "$phoneCode$phone"
            if (!validatePhoneNumber(formattedPhone)) {
                return
            }

            requestSmsCode(phoneCode, phone)
        }
    }

    /**
     * Checks the typed SMS code and signs in with it (phone and country as sent in requestSmsCode);
     * the account then goes to accountResult.
     */
    val verifyCodeClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val code = codeText.get() ?: ""
            if (!validateCode(code)) {
                return
            }
            // signIn clears loading on both its success and failure paths.
            loading.set(true)
            viewModelScope.launch(Dispatchers.IO) {
                signIn(selectedCountry.phoneCode, phoneInput.get() ?: "", code.trim())
            }
        }
    }

    val countrySelectListener = object : PhoneInputView.CountrySelectedListener {
        override fun onCountrySelected(country: Country) {
            selectedCountry = country
        }
    }

    private fun requestSmsCode(phoneCode: String, phone: String) {
        loading.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // When this returns false, loading is cleared but no timer starts and no message
                // is shown.
                val isSent = accountRepository.sendResetCode(phoneCode, phone)
                withContext(Dispatchers.Main) {
                    loading.set(false)
                    if (isSent) {
                        // start() returns the same timer, so the field holds the running instance.
                        // startCountdown has already finished any earlier one.
                        countDownTimer = startCountdown().start()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                withContext(Dispatchers.Main) {
                    // getErrorMessage turns the exception into the text shown through
                    // errorMessage.
                    errorMessage.value = getErrorMessage(ex)
                    loading.set(false)
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher from verifyCodeClickListener and switches to Main before touching
     * LiveData or loading.
     */
    private suspend fun signIn(phoneCode: String, phone: String, code: String) {
        try {
            val account = accountRepository.signInWithSmsCode(phoneCode, phone, code)
            withContext(Dispatchers.Main) {
                accountResult.value = account
                loading.set(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            withContext(Dispatchers.Main) {
                errorMessage.value = getErrorMessage(ex)
                loading.set(false)
            }
        }
    }
}
