/*
 * Drives SMS login: it requests a code, starts a 60-second resend countdown on success, and signs
 * in with the code. Both suspend functions call the repository in the caller's context, then
 * switch to Main to report results or errors and clear loading. The running timer is kept in
 * countDownTimer and cleared by the timer's own onFinish.
 */
package app.core

import android.os.CountDownTimer
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.weltatix.client.domain.model.Country
import com.weltatix.client.eventbus.EventSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmsLoginViewModel : LoginViewModel() {
    val secondsLeft = MutableLiveData<Int>()

    private val phone = ObservableField("")
    private val country = ObservableField<Country>(appConfigurationRepository.country)

    // Stops a running countdown before handing out a fresh one
    private fun restartTimer(): CountDownTimer {
        // Calling onFinish before cancel publishes 0 to secondsLeft and drops the stored
        // reference. Cancel then stops further ticks.
        countDownTimer?.let {
            it.onFinish()
            it.cancel()
        }
        return CountdownTimer(this)
    }

    private suspend fun requestSmsCode(
        phone: String,
        countryIsoCode: String
    ) {
        try {
            val ok = accountRepository.sendSmsCode(countryIsoCode, phone)
            withContext(Dispatchers.Main) {
                loading.value = false
                // A false result only logs. No timer is started, so the countdown stays wherever
                // it was.
                if (ok) {
                    setCountDownTimer(restartTimer().start())
                } else Log.d("SmsLoginViewModel", "request sms result is not success")

            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                handleError(e)
                loading.value = false
            }
        }
    }

    private suspend fun signIn(
        phone: String,
        smsCode: String,
        countryIsoCode: String
    ) {
        try {
            val account = accountRepository.signInWithSmsCode(countryIsoCode, phone, smsCode)
            withContext(Dispatchers.Main) {
                // The account is posted as a consumable event on the shared hub for whichever
                // screen handles phone login.
                EventLiveDataHub.getLiveData(EventSubject.SUCCESS_PHONE_LOGIN).postValue(ConsumableEvent(value = account))
                loading.value = false
            }
        } catch (e: Exception) {
            Log.d("SmsLoginViewModel", " sign in with sms code failed")
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                handleError(e)
                loading.value = false
            }
        }
    }

    private var countDownTimer: CountDownTimer? = null
    private val countdownValue = MutableLiveData<Int>()

    private fun setCountDownTimer(timer: CountDownTimer?) {
        countDownTimer = timer
    }

    /**
     * Counts down 60 000 ms with a tick every 1000 ms.
     */
    class CountdownTimer(private val viewModel: SmsLoginViewModel) :
        CountDownTimer(60 * 1000L, 1000) {
        private val totalSeconds = 60
        override fun onTick(millis: Long) {

            // Integer division truncates the remaining time, so 59 400 ms shows 59.
            viewModel.secondsLeft.value = (millis / 1000).toInt()

        }

        override fun onFinish() {
            viewModel.secondsLeft.value = 0
            // Clearing the reference keeps restartTimer from finishing or cancelling a timer that
            // has already ended.
            viewModel.setCountDownTimer(null)
        }

    }

}
