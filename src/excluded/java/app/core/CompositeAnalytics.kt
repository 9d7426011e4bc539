package app.core

import android.app.Activity
import androidx.annotation.Size
import app.core.KoinComponent

/**
 * Forwards each call to every helper in array order. An empty array makes every call a no-op. If
 * one helper throws, the later ones are skipped and the exception reaches the caller.
 */
class CompositeAnalytics(private val analytics: Array<AnalyticsHelper>) : AnalyticsHelper, KoinComponent {

    /**
     * The 1 to 36 length bound is only a lint annotation, and nothing here checks it at runtime.
     */
    override fun trackScreen(activity: Activity, @Size(min = 1L, max = 36L) screenName: String, name: String?) {
        analytics.forEach { it.trackScreen(activity, screenName, name) }
    }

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
}
