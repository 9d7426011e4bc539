/*
 * An abstract view model that turns biometric callbacks into UI messages, plus a Gson-backed
 * Retrofit converter that reads a whole response body as one JSON value. The unsupported SDK,
 * unsupported hardware, unavailable and permission cases each set errorResId to a string resource.
 * Internal and authentication errors put their text in errorMessage instead. Subclasses must
 * implement onAuthenticationSucceeded, while failure and cancellation are only logged. The
 * converter reads with the adapter, checks that nothing follows the value, and closes the body in
 * every case.
 */
package app.core

import android.util.Log
import com.google.gson.Gson
import com.weltatix.client.R
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

abstract class BaseBiometricAuthViewModel : LoginViewModel(),BiometricCallback {

    val startBiometricAuthEvent = EventLiveData<Boolean>()
    val biometricDialogEvent = EventLiveData<Boolean>()

    var biometricConfig: BiometricConfig? = null
    override fun onSdkVersionNotSupported() {
        Log.d("BaseBiometricAuthViewM", "onSdkVersionNotSupported")
        errorResId.value = R.string.error_biometrics_sdk_not_supported
    }

    override fun onBiometricAuthenticationNotSupported() {
        Log.d("BaseBiometricAuthViewM", "onBiometricAuthenticationNotSupported")
        errorResId.value = R.string.error_biometrics_not_supported
    }

    override fun onBiometricAuthenticationNotAvailable() {
        Log.d("BaseBiometricAuthViewM", "onBiometricAuthenticationNotAvailable")
        errorResId.value = R.string.error_biometrics_not_available
    }

    override fun onBiometricAuthenticationPermissionNotGranted() {
        Log.d("BaseBiometricAuthViewM", "onBiometricAuthenticationPermissionNotGranted")
        errorResId.value = R.string.error_biometrics_permission_not_granted
    }

    override fun onBiometricAuthenticationInternalError(error: String?) {
        Log.d("BaseBiometricAuthViewM", "onBiometricAuthenticationInternalError: $error")
        errorMessage.value = error
    }

    override fun onAuthenticationFailed() {
        Log.d("BaseBiometricAuthViewM", "onAuthenticationFailed")
    }

    override fun onAuthenticationCancelled() {
        Log.d("BaseBiometricAuthViewM", "onAuthenticationCancelled")
    }

    abstract fun onAuthenticationSucceeded()

    /**
     * A null help string leaves titleMessage as it was rather than clearing it.
     */
    override fun onAuthenticationHelp(helpString: CharSequence?) {
        helpString?.let {
            titleMessage.value = it.toString()
        }
    }

    /**
     * errorCode is only logged, and a null error leaves errorMessage unchanged.
     */
    override fun onAuthenticationError(errorCode: Int, error: CharSequence?) {
        Log.d("BaseBiometricAuthViewM", "Biometric.onAuthenticationError errorCode=$errorCode errorString=$error")
        error?.let {
            errorMessage.value = it.toString()
        }
    }

    class JsonBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

        @Throws(IOException::class)
        override fun convert(value: ResponseBody): T {
            val reader = JsonReader(value.charStream())
            // With lenient off, the reader rejects non-standard JSON such as unquoted names or
            // comments instead of guessing.
            reader.isLenient = false
            try {
                val result = adapter.read(reader)
                // The whole body has to be a single JSON document.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    // Trailing whitespace is accepted, but any further content makes conversion
                    // throw, either from peek in strict mode or from this check.
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            } finally {
                // Closing in finally releases the body whether the read succeeds or throws.
                value.close()
            }
        }
    }

}
