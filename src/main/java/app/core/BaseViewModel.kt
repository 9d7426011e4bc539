/*
 * Base view model that reports UI state and failures to observers through LiveData channels. It
 * resolves shared services lazily from the global Koin scope. handleError sorts a Throwable by
 * type and writes either a string resource id to errorResId or text to errorMessage. For HTTP 401
 * it also logs out and sets unauthorized.
 */
package app.core

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.client.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseViewModel : ViewModel(), KoinComponent {
    override fun getKoin(): Koin {
        return KoinGlobals.koinApplication?.koin
            ?: throw IllegalStateException("KoinApplication has not been started")
    }

    /**
     * This runs at construction, so Koin must be started before any subclass instance exists, or
     * getKoin throws.
     */
    private val scope = getKoin().scope

    val accountRepository by lazy { scope.get<AccountRepository>() }
    val fingerprintChecker by lazy { scope.get<FingerprintChecker>() }
    val appConfigurationRepository by lazy { scope.get<CountryPreferences>() }
    val resourceRepository by lazy { scope.get<ResourceProvider>() }

    /**
     * Unlike the other channels, logout is a plain MutableLiveData rather than an EventLiveData.
     */
    val titleMessage = EventLiveData<String>()
    val titleResId = EventLiveData<Int>()
    val errorMessage = EventLiveData<String>()
    val errorResId = EventLiveData<Int>()
    val loading = EventLiveData<Boolean>()
    val toastMessage = EventLiveData<String>()
    val toastResId = EventLiveData<Int>()
    val unauthorized = EventLiveData<Boolean>()
    val logout = MutableLiveData<Boolean>()
    val finish = EventLiveData<Boolean>()
    val navigateIntent = EventLiveData<Intent>()

    fun handleError(error: Throwable) {
        error.printStackTrace()
        when (error) {
            is HttpException -> {
                when (error.code()) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        // On 401 the user is logged out before the unauthorized flag and the
                        // session_expired error are set.
                        accountRepository.logOut()
                        // Observers see unauthorized before errorResId, because the values are set
                        // in that order.
                        unauthorized.value = true
                        errorResId.value = R.string.session_expired
                    }
                    else -> {
                        val errorMsg = error.response()?.errorBody()?.let { e ->
                            e.extractErrorMessage()?.let {
                                // A blank body message falls back to the exception's
                                // localizedMessage.
                                if (it.isNotEmpty()) it else error.localizedMessage
                            }
                        }
                        // With no error body or no extracted message, errorMsg is null and no
                        // error is emitted at all.
                        errorMsg?.let { errorMessage.value = it }
                    }
                }
            }
            is SocketTimeoutException -> errorResId.value = R.string.unable_to_connect
            is IOException -> errorResId.value = R.string.unable_to_connect
            is IllegalStateException -> errorMessage.value = error.localizedMessage
            else -> errorMessage.value = error.localizedMessage
        }
    }
}
