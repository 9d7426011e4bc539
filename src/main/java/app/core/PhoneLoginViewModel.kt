/*
 * Drives a phone-number login screen. It validates the phone, SMS code and password input,
 * requests an SMS code and runs a one-minute resend countdown, and signs in with a password or an
 * SMS code. Repository calls run on the IO dispatcher; the code switches back to Main to update
 * the `loading` flag, the error fields and the success event, since LiveData `value` must be set
 * on the main thread. After a new password is set or its dialog is cancelled,
 * `checkBiometricAvailability` either requests the biometric dialog or marks the login successful.
 * The biometric callbacks finish the login in most outcomes.
 */
package app.core

import android.content.DialogInterface
import android.os.CountDownTimer
import android.util.Log
import androidx.biometric.BiometricPrompt
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltatix.client.domain.model.Country
import com.weltatix.client.R
import com.weltatix.client.eventbus.EventSubject
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneLoginViewModel : BaseBiometricAuthViewModel() {

    /**
     * Holds a string resource id for the SMS code field, or null when the last check passed.
     */
    val smsCodeError = MutableLiveData<Int>()
    val passwordError = MutableLiveData<Int>()

    /**
     * Seconds left before another SMS code can be requested. It is updated on each tick and set to
     * 0 when the timer finishes.
     */
    val resendCountdown = MutableLiveData<Int>()

    @JvmField
    val phoneNumber = ObservableField("")
    /**
     * Read from `appConfigurationRepository` once, when the view model is created.
     */
    @JvmField
    val country: ObservableField<Country> = ObservableField(
        appConfigurationRepository.country
    )
    /**
     * The resend timer that is currently running, or null when none is. `ResendTimer.onFinish`
     * clears it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Resolved from Koin the first time it is used, not at construction.
     */
    private val analyticsHelper: AnalyticsHelper by lazy {
        getKoin().get<AnalyticsHelper>()
    }
    private val deviceInfoRepository: DeviceInfoProvider by lazy {
        getKoin().get<DeviceInfoProvider>()
    }

    init {
        Log.d("PhoneLoginVM", "init")
    }
    /**
     * Cancelling the dialog moves on to the biometric check, the same as a successful password
     * change.
     */
    internal class CancelListener(
        private val viewModel: PhoneLoginViewModel
    ) : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface) {
            di.dismiss()
            viewModel.checkBiometricAvailability()
        }
    }
    /**
     * When validation fails, the dialog stays open so the user can correct the input. On success,
     * the save is launched and the biometric check runs without waiting for the save to finish.
     */
    internal class NewPasswordListener(
        private val viewModel: PhoneLoginViewModel
    ) : SetPasswordDialog.PasswordChangeListener {
        override fun onPasswordChanged(
            dialog: DialogInterface,
            newPassword: String,
            repeatedPassword: String
        ) {
            if (!viewModel.validateNewPassword(newPassword, repeatedPassword)) {
                return
            }
            viewModel.setNewPasswordAsync(newPassword)
            dialog.dismiss()
            viewModel.checkBiometricAvailability()
        }
    }


    /**
     * Counts down 60,000 ms in 1,000 ms ticks, reporting whole seconds through `resendCountdown`.
     */
    internal class ResendTimer(
        private val viewModel: PhoneLoginViewModel
    ) : CountDownTimer(1 * 60 * 1000 /* 1 minute */, 1_000 /* 1 second */) {

        private var totalSeconds = 60

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms left shows as 59.
            viewModel.resendCountdown.value = (millisUntilFinished / 1000).toInt()
        }

        override fun onFinish() {
            viewModel.resendCountdown.value = 0
            viewModel.countDownTimer = null
        }
    }

    var dialogProvider: CancelDialogConfig? = null

    /**
     * Stops any running timer and runs its finish step, which resets the countdown to 0 and clears
     * the field. It then returns a new timer that has not started, so the caller must call
     * `start()`.
     */
    private fun restartCountdown() : CountDownTimer {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer?.onFinish()
        }
        return ResendTimer(this)
    }

    fun validateSmsCode(code: String): Boolean {
        // Only the trimmed length is checked. For example, " 12345 " passes and "1234" fails.
        val error = if (code.trim().length != 5) {
            R.string.message_invalid_sms_code
        } else {
            null
        }
        // A passing check writes null, which clears any earlier error shown for this field.
        smsCodeError.value = error
        return error == null
    }

    fun validatePasswordInput(password: String): Boolean {
        // Only an empty string is rejected. A password made of spaces passes.
        val error = if (password.isEmpty()) {
            R.string.message_invalid_password
        } else {
            null
        }.apply { passwordError.value = this }
        return error == null
    }

    fun validatePasswordLoginInput(phone: String, password: String): Boolean {
        // The `&&` short-circuits, so an invalid phone leaves `passwordError` unchanged.
        return validatePhone(phone) && validatePasswordInput(password)
    }

    fun validateSmsLoginInput(phone: String, code: String?): Boolean {
        // A null code fails without touching `smsCodeError`.
        return validatePhone(phone) && code != null && validateSmsCode(code)
    }

    private fun validatePhone(phone: String): Boolean {
        // The caller prepends the dial code, so the 10-character minimum includes it.
        val error = if (phone.length < 10) {
            R.string.phone_num_invalid
        } else {
            null
        }
        // Writes to the shared error field, so it replaces whatever error was shown there before.
        errorMessageId.value = error
        return error == null
    }

    /**
     * The mismatch is checked before the length. For example, "abc" against "abd" reports the
     * mismatch rather than the 6-character minimum.
     */
    private fun validateNewPassword(newPassword: String, repeatedPassword: String): Boolean {
        if (newPassword != repeatedPassword) {
            errorResId.value = R.string.password_is_not_same
            return false
        }
        if (newPassword.length < 6) {
            errorResId.value = R.string.password_is_too_short_min
            return false
        }
        return true
    }


    override fun onAuthenticationSuccessful(cipher: Cipher) {
        // The account is locked through the repository before the login is marked successful.
        accountRepository.lock()
        loginSuccess.value = true
    }

    /**
     * After the base handling runs, a cancelled prompt still completes the login.
     */
    override fun onAuthenticationCancelled() {
        super.onAuthenticationCancelled()
        loginSuccess.value = true
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        // Cancellation, lockout and permanent lockout all complete the login. Any other error code
        // goes to the base handler.
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> {
                loginSuccess.value = true
            }
            BiometricPrompt.ERROR_CANCELED -> {
                loginSuccess.value = true
            }

            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                loginSuccess.value = true
            }
            else -> super.onAuthenticationError(errorCode, errString)
        }
    }

    override fun onAuthenticationSucceeded() {
        loginSuccess.value = true
    }


    internal fun checkBiometricAvailability() {
        // When `fingerprintChecker` is enabled, the biometric dialog is requested. Otherwise the
        // login finishes at once.
        val prefs = fingerprintChecker

        if (prefs.isEnabled) {
            biometricDialogEvent.value = true
        } else {
            loginSuccess.value = true
        }
    }


    private fun setNewPasswordAsync(newPassword: String) {
        // The repository call runs on IO, while `loading` is set on Main. The `finally` block
        // clears `loading` whether the save succeeds or fails.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                try {
                    withContext(Dispatchers.Main) {
                        loading.value = true
                    }
                    accountRepository.setPassword(newPassword)
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        // The error is passed to the base `handleError` on the main thread.
                        handleError(e)
                        withContext(Dispatchers.Main) {
                            loading.value = false
                        }
                    }
                }
            } finally {
                withContext(Dispatchers.Main) {
                    loading.value = false
                }
            }
        }
    }

    internal fun requestSmsCode(
        phone: String,
        code: String
    ) {
        // This method never sets `loading` to true itself; it only clears the flag when the
        // request ends.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                analyticsHelper.trackSmsRequest(phone, code)
                val success = accountRepository.sendSmsCode(phone, code)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (success) {
                        analyticsHelper.trackSmsSuccess(phone, code)
                        // The timer is created and started only when the request succeeds. This
                        // happens on the main thread, where its callbacks write LiveData values.
                        countDownTimer = restartCountdown().start()
                    } else {
                        analyticsHelper.trackSmsFailure(phone, code)
                        Log.d("BaseBiometricAuthViewM", "request sms result is not success")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure is tracked both when the repository returns false and when it throws.
                analyticsHelper.trackSmsFailure(phone, code)
                withContext(Dispatchers.Main) {
                    handleError(e)
                    loading.value = false
                }
            }
        }
    }

    /**
     * Signs in with a password on IO. On success it posts the account as a `ConsumableEvent` under
     * `SUCCESS_PHONE_LOGIN`. On failure it passes the error to `handleError`.
     */
    fun signInWithPassword(
        countryCode: String,
        phone: String,
        password: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val account = accountRepository.signInWithPassword(
                    countryCode,
                    phone,
                    password
                )
                withContext(Dispatchers.Main) {
                    // The dial code and number are joined for analytics, for example "+1" and
                    // "5550100" become "+15550100".
                    analyticsHelper.trackLogin(countryCode + phone, deviceInfoRepository.deviceId)
                    EventLiveDataHub
                        .getLiveData(EventSubject.SUCCESS_PHONE_LOGIN)
                        .postValue(ConsumableEvent(value = account))
                    loading.value = false

                }

            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    loading.value = false
                    handleError(t)
                }
            }
        }

    }


    /**
     * Follows the same flow as the password sign-in, but with an SMS code. It also records an
     * SMS-specific login event, and it catches only `Exception`.
     */
    fun signInWithSmsCode(
        countryCode: String,
        phone: String,
        smsCode: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val account = accountRepository.signInWithSmsCode(
                    countryCode,
                    phone,
                    smsCode
                )
                withContext(Dispatchers.Main) {
                    EventLiveDataHub
                        .getLiveData(EventSubject.SUCCESS_PHONE_LOGIN)
                        .postValue(ConsumableEvent(value = account))
                    analyticsHelper.trackSmsLogin(countryCode, phone)
                    analyticsHelper.trackLogin(countryCode + phone, deviceInfoRepository.deviceId)
                    loading.value = false
                }

            } catch (e: Exception) {
                Log.d("BaseBiometricAuthViewM", " sign in with sms code failed")
                e.printStackTrace()

                withContext(Dispatchers.Main) {
                    // Both `handleError` and the reset of `loading` run on Main after the failure
                    // is logged.
                    handleError(e)
                    loading.value = false
                }
            }
        }
    }



}
