package com.weltatix.client.misc

import android.content.Intent
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.core.ProfileDetailBaseBinding
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.feed.FeedFragment
import com.weltatix.client.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J24: each support path opens the dialer with the number it names (device without a screen lock). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class DialSupportTest {
    @get:Rule val rule = AppRule()

    private fun assertDials(number: String) {
        val dial = shadowOf(rule.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:$number", dial.dataString)
    }

    @Test
    fun profileAndFeedSupportOpenTheDialer() {
        val main = rule.openProfile()
        rule.tapText(main.window.decorView, main.getString(R.string.help))
        println("DEBUG secure=" + app.core.KeyguardHelper.isDeviceSecure(rule.app) + " frags=" + allFragments(main.supportFragmentManager.fragments) + " act=" + shadowOf(main).peekNextStartedActivity())
        assertDials("5550100000")

        // Terms needs a screen lock: without one the no-internet dialog offers the support line.
        rule.tapText(main.window.decorView, main.getString(R.string.terms_and_conditions))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.negativeButton).performClick()
        assertDials("5550000000")

        main.findViewById<android.view.View>(R.id.feedFragment).performClick()
        rule.settle { main.findFragment<FeedFragment>()?.view != null }
        DataBindingUtil.getBinding<ProfileDetailBaseBinding>(main.findFragment<FeedFragment>()!!.requireView())!!
            .iconImage.performClick()
        rule.settle { shadowOf(rule.app).peekNextStartedActivity() != null }
        assertDials("5550100000")
    }

    @Test
    fun loginNoInternetDialogDialsSupport() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val cm = rule.app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(null)
        rule.app.sendBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        rule.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.negativeButton).performClick()
        assertDials("5550100000")
    }
}
