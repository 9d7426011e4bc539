/*
 * Base for login screens, sharing guest sign-in and a password length check on top of
 * BaseViewModel's loading and error state. signInAsGuest sets loading on the calling thread and
 * then signs in and tracks the login on the IO dispatcher. It switches to Main to clear loading
 * and then either set loginSuccess or call handleError.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltatix.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LoginViewModel : BaseViewModel() {

    private val scope = getKoin().scope

    private val analyticsHelper: AnalyticsHelper by lazy {
        scope.get()
    }

    val loginSuccess = MutableLiveData<Boolean>()
    val errorMessageId = MutableLiveData<Int>()

    fun signInAsGuest() {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                accountRepository.signInAsGuest()

                analyticsHelper.trackLogin()

                withContext(Dispatchers.Main) {
                    loading.value = false
                    loginSuccess.value = true
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    loading.value = false
                    handleError(e)
                }
            }
        }
    }

    /**
     * Fails for null, empty, or fewer than ten characters. A nine-character password posts
     * R.string.re_enter to errorResId and returns false. A valid password leaves errorResId
     * unchanged.
     */
    protected fun validatePassword(pass: String?): Boolean {
        val errorMsgId: Int? = when {
            pass.isNullOrEmpty() || pass.length < 10 -> R.string.re_enter
            else -> null
        }
        errorMsgId?.let { errorResId.value = it }
        return errorMsgId == null
    }

}
