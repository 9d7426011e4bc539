/*
 * Turns each tracking call into one Firebase Analytics event. Every method builds a fresh Bundle
 * of string or int parameters and sends it under a fixed event name through the injected
 * FirebaseAnalytics instance, while trackScreen forwards directly to setCurrentScreen. No state is
 * kept between calls, so the methods can be used in any order and any number of times.
 */
package app.core

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.annotation.Size
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(private val analytics: FirebaseAnalytics) : AnalyticsHelper, KoinComponent {
    override fun trackScreen(activity: Activity, @Size(max = 36L, min = 1L) screenName: String, screenClass: String?) {
        analytics.setCurrentScreen(
            activity,
            screenName,
            screenClass
        )
    }

    override fun trackLogin() {
        analytics.logEvent(
            "Authentic_Guest",
            Bundle().apply {
                // Device name and SDK level are the only parameters of this guest event, and
                // logTagDetect sends the same pair.
                putString("device", Build.DEVICE)
                putInt("deviceOsVersion", Build.VERSION.SDK_INT)
            }
        )
    }

    /**
     * The four SMS methods send identical countryCode and phoneNumber bundles and differ only in
     * event name, so the name alone tells request, failure, success and login apart.
     */
    override fun trackSmsRequest(countryCode: String, phoneNumber: String) {
        analytics.logEvent(
            "GET_SMS_CODE",
            Bundle().apply {
                putString("countryCode", countryCode)
                putString("phoneNumber", phoneNumber)
            }
        )
    }

    override fun trackSmsFailure(countryCode: String, phoneNumber: String) {
        analytics.logEvent(
            "GET_SMS_CODE_FALSE",
            Bundle().apply {
                putString("countryCode", countryCode)
                putString("phoneNumber", phoneNumber)
            }
        )
    }

    override fun trackSmsSuccess(countryCode: String, phoneNumber: String) {
        analytics.logEvent(
            "GET_SMS_CODE_TRUE",
            Bundle().apply {
                putString("countryCode", countryCode)
                putString("phoneNumber", phoneNumber)
            }
        )
    }

    override fun trackSmsLogin(countryCode: String, phoneNumber: String) {
        analytics.logEvent(
            "SEND_SMS_CODE",
            Bundle().apply {
                putString("countryCode", countryCode)
                putString("phoneNumber", phoneNumber)
            }
        )
    }

    /**
     * This overload of the no-argument trackLogin logs AUTH_TRUE with phoneNumber and clientId
     * instead of device details.
     */
    override fun trackLogin(phoneNumber: String, clientId: String) {
        analytics.logEvent(
            "AUTH_TRUE",
            Bundle().apply {
                putString("phoneNumber", phoneNumber)
                putString("clientId", clientId)
            }
        )
    }

    override fun logTagDetect() {
        analytics.logEvent(
            "Tag_Detect",
            Bundle().apply {
                putString("device", Build.DEVICE)
                putInt("deviceOsVersion", Build.VERSION.SDK_INT)
            }
        )
    }

    /**
     * Both tag result events use the nfc_chip_id key, so one chip's outcomes can be matched across
     * them.
     */
    override fun logTagAuthentic(nfcChipId: String) {
        analytics.logEvent(
            "Tag_Authentic",
            Bundle().apply {
                putString("nfc_chip_id", nfcChipId)
            }
        )
    }

    override fun logTagNotAuthentic(nfcChipId: String, nfcChipSecret: String) {
        analytics.logEvent(
            "Tag_NOT_Autentic",
            Bundle().apply {
                putString("nfc_chip_id", nfcChipId)
            }
        )
    }

    override fun logGetTael(clientId: String) {
        analytics.logEvent(
            "GET_TAEL",
            Bundle().apply {
                putString("clientId", clientId)
            }
        )
    }
}
