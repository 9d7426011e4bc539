package app.core

import android.app.Activity

/**
 * App analytics events. AnalyticsLogger sends the ones it knows to Firebase; CompositeAnalytics
 * forwards every call to its helpers. An event a helper does not send does nothing there.
 */
interface AnalyticsHelper {
    fun trackScreen(activity: Activity, screenName: String, name: String?) {}
    fun trackLogin() {}
    fun trackLogin(phoneNumber: String, clientId: String) {}
    fun trackSmsRequest(countryCode: String, phoneNumber: String) {}
    fun trackSmsSuccess(countryCode: String, phoneNumber: String) {}
    fun trackSmsFailure(countryCode: String, phoneNumber: String) {}
    fun trackSmsLogin(countryCode: String, phoneNumber: String) {}
    fun startSession() {}
    fun endSession() {}
    fun trackPhoneEntered(countryCode: String, phone: String) {}
    fun trackPhoneSubmitted(countryCode: String, phone: String) {}
    fun trackPhoneVerified(countryCode: String, phone: String) {}
    fun trackPhoneFailed(countryCode: String, phone: String) {}
    fun trackClientLinked(phone: String, clientId: String) {}
    fun trackChipScanned(chipId: String) {}
    fun trackChipSecretSet(chipId: String, secret: String) {}
    fun trackClientSelected(clientId: String) {}
    fun logTagDetect() {}
    fun logTagAuthentic(nfcChipId: String) {}
    fun logTagNotAuthentic(nfcChipId: String, nfcChipSecret: String) {}
    fun logGetTael(clientId: String) {}
}
