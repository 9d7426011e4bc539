/*
 * Checks that each support entry point starts an ACTION_DIAL intent with a tel: URI. The entry
 * points are the profile help row, the negative button of the no-internet dialog from the terms
 * row and from LoginActivity, and the icon on the feed screen. goOffline clears the active network
 * and broadcasts the connectivity change so that screens listening for it react. assertDials reads
 * and consumes the next started activity, so each call checks the intent started since the
 * previous one.
 */
package com.weltatix.client.misc

import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.core.FragmentFeedBinding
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

/** Each support path opens the dialer with the number it names (device offline). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class DialSupportTest {
    @get:Rule val rule = AppRule()

    private fun assertDials(number: String) {
        val dial = shadowOf(rule.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:$number", dial.dataString)
    }

    private fun goOffline() {
        // With no active network info the device reads as offline; the broadcast below notifies
        // registered receivers.
        shadowOf(rule.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        rule.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun profileAndFeedSupportOpenTheDialer() {
        val main = rule.openProfile()
        goOffline()
        rule.tapText(main.window.decorView, main.getString(R.string.help))
        // Help dials directly, with no dialog shown in between.
        assertDials("5550100000")

        // Terms needs a connection: without one the no-internet dialog offers the support line.
        rule.tapText(main.window.decorView, main.getString(R.string.terms_and_conditions))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.negativeButton).performClick()
        assertDials("5550000000")

        main.findViewById<android.view.View>(R.id.feedFragment).performClick()
        rule.settle { main.findFragment<FeedFragment>()?.view != null }
        DataBindingUtil.getBinding<FragmentFeedBinding>(main.findFragment<FeedFragment>()!!.requireView())!!
            .iconImage.performClick()
        // The icon's dial can be started by posted work, so the looper runs until an intent is
        // recorded.
        rule.settle { shadowOf(rule.app).peekNextStartedActivity() != null }
        assertDials("5550100000")

        // The support destinations the code names (support dialog, dial support) are in the graph.
        for (id in listOf(R.id.direct_support_dialog, R.id.dial_support)) {
            // Navigating to an id that is not in the graph throws, so reaching it confirms it is
            // present.
            main.getNavController().navigate(id)
            assertEquals(id, main.getNavController().currentDestination!!.id)
        }
    }

    @Test
    fun loginNoInternetDialogDialsSupport() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        goOffline()
        // The dialog appears only after the connectivity change is handled, so the test waits for
        // it to show.
        rule.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.negativeButton).performClick()
        assertDials("5550100000")
        login.getNavController().navigate(R.id.direct_support_dialog)
        assertEquals(R.id.direct_support_dialog, login.getNavController().currentDestination!!.id)
    }
}
