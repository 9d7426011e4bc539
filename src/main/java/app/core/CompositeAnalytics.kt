/*
 * Forwards each `AnalyticsHelper` call, with its arguments unchanged, to every helper in the given
 * array in array order, which lets several analytics back ends act as one. It keeps no state of
 * its own apart from that array. An empty array turns every call into a no-op. `forEach` does not
 * catch exceptions, so if one helper throws, the helpers after it miss that event.
 */
package app.core

import android.app.Activity
import androidx.annotation.Size

class CompositeAnalytics(private val analytics: Array<AnalyticsHelper>) : AnalyticsHelper, KoinComponent {

    override fun trackScreen(activity: Activity, @Size(min = 1L, max = 36L) screenName: String, name: String?) {
        analytics.forEach { it.trackScreen(activity, screenName, name) }
    }

    /**
     * Sessions are opened on every helper in array order, and `endSession` closes them in the same
     * order.
     */
    override fun startSession() {
        analytics.forEach { it.startSession() }
    }

    override fun trackPhoneEntered(countryCode: String, phone: String) {
        analytics.forEach { it.trackPhoneEntered(countryCode, phone) }
    }

    override fun trackPhoneSubmitted(countryCode: String, phone: String) {
        analytics.forEach { it.trackPhoneSubmitted(countryCode, phone) }
    }

    override fun trackPhoneVerified(countryCode: String, phone: String) {
        analytics.forEach { it.trackPhoneVerified(countryCode, phone) }
    }

    override fun trackPhoneFailed(countryCode: String, phone: String) {
        analytics.forEach { it.trackPhoneFailed(countryCode, phone) }
    }

    override fun trackClientLinked(phone: String, clientId: String) {
        analytics.forEach { it.trackClientLinked(phone, clientId) }
    }

    override fun endSession() {
        analytics.forEach { it.endSession() }
    }

    override fun trackChipScanned(chipId: String) {
        analytics.forEach { it.trackChipScanned(chipId) }
    }

    override fun trackChipSecretSet(chipId: String, secret: String) {
        analytics.forEach { it.trackChipSecretSet(chipId, secret) }
    }

    override fun trackClientSelected(clientId: String) {
        analytics.forEach { it.trackClientSelected(clientId) }
    }

    /**
     * This overload has no arguments, while the next one passes the phone number and client id
     * through. Each helper's own overload decides what gets recorded.
     */
    override fun trackLogin() {
        analytics.forEach { it.trackLogin() }
    }

    override fun trackLogin(phoneNumber: String, clientId: String) {
        analytics.forEach { it.trackLogin(phoneNumber, clientId) }
    }

    /**
     * The SMS methods all take a country code and a number and differ only in which helper method
     * they reach.
     */
    override fun trackSmsRequest(countryCode: String, phoneNumber: String) {
        analytics.forEach { it.trackSmsRequest(countryCode, phoneNumber) }
    }

    override fun trackSmsSuccess(countryCode: String, phoneNumber: String) {
        analytics.forEach { it.trackSmsSuccess(countryCode, phoneNumber) }
    }

    override fun trackSmsFailure(countryCode: String, phoneNumber: String) {
        analytics.forEach { it.trackSmsFailure(countryCode, phoneNumber) }
    }

    override fun trackSmsLogin(countryCode: String, phoneNumber: String) {
        analytics.forEach { it.trackSmsLogin(countryCode, phoneNumber) }
    }
}
