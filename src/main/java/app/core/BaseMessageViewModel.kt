/*
 * Maps a Throwable to a user-facing message string, and exposes services resolved lazily from the
 * global Koin scope. getErrorMessage returns the message rather than publishing it. On HTTP 401 it
 * also logs the user out, so calling it can have a side effect. Other HTTP codes prefer the
 * server's error body, and network failures map to a fixed resource string.
 */
package app.core

import androidx.lifecycle.ViewModel
import com.weltatix.client.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseMessageViewModel : ViewModel(), KoinComponent {
    override fun getKoin(): Koin {
        return KoinGlobals.koinApplication?.koin
            ?: throw IllegalStateException("KoinApplication has not been started")
    }

    /**
     * The scope is read during construction, so KoinGlobals.koinApplication must already be set
     * before any subclass is created, or getKoin throws IllegalStateException.
     */
    private val scope = getKoin().scope

    /**
     * Each service is resolved from the scope on first access, not at construction.
     */
    val accountRepository by lazy { scope.get<AccountRepository>() }
    private val fingerprintChecker by lazy { scope.get<FingerprintChecker>() }
    protected val appConfigurationRepository by lazy { scope.get<CountryPreferences>() }
    val resourceRepository by lazy { scope.get<ResourceProvider>() }

    fun getErrorMessage(error: Throwable): String {
        error.printStackTrace()
        return when (error) {
            is HttpException -> {
                when (error.code()) {
                    // A 401 logs the account out before the session_expired text is returned.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        accountRepository.logOut()
                        resourceRepository.getStringById(R.string.session_expired)
                    }
                    else -> {
                        val errorMsg = error.response()?.errorBody()?.let { e ->
                            e.extractErrorMessage()?.let {
                                // An empty extracted message counts as absent, so the fallback
                                // below applies.
                                if (it.isNotEmpty()) it else null
                            }
                        }
                        // The fallback order is the body message, then localizedMessage, then
                        // Retrofit's message().
                        errorMsg ?: (error.localizedMessage ?: error.message())
                    }
                }
            }
            is SocketTimeoutException -> {
                // SocketTimeoutException is an IOException, so both branches give
                // unable_to_connect.
                resourceRepository.getStringById(R.string.unable_to_connect)
            }
            is IOException -> {
                resourceRepository.getStringById(R.string.unable_to_connect)
            }
            is IllegalStateException -> error.localizedMessage
            else -> error.localizedMessage
        }
    }
}
