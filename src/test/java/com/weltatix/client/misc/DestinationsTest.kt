/*
 * Checks destinations reached only by id. The payments row of the profile opens the payments
 * destination hosted in a StubFragment. The deliveries item of the bottom bar opens a stub that
 * back leaves for the feed. A guest account tapping deliveries is sent to LoginActivity. Each step
 * waits with rule.settle for the fragment state it needs, since navigation completes on the main
 * looper.
 */
package com.weltatix.client.misc

import android.view.View
import app.core.AccountRepository
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.custom.fragment.StubFragment
import com.weltatix.client.ui.feed.FeedFragment
import com.weltatix.client.ui.login.LoginActivity
import com.weltatix.client.ui.profile.ProfileFragment
import com.weltatix.client.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Places named only by id: payments from the profile, the deliveries tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class DestinationsTest {
    @get:Rule val rule = AppRule()

    @Test
    fun paymentsOpensItsScreenAndBackReturnsToProfile() {
        val main = rule.openProfile()
        rule.tapText(main.window.decorView, main.getString(R.string.profile_payments))
        rule.settle { main.findFragment<StubFragment>()?.isResumed == true }
        // The stub fragment is generic, so only the destination id shows that this is payments.
        assertEquals(R.id.paymentsFragment, main.getNavController().currentDestination!!.id)
        main.onBackPressed()
        rule.settle { main.findFragment<ProfileFragment>()?.isResumed == true }
        assertTrue(main.findFragment<ProfileFragment>()!!.isResumed)
    }

    @Test
    fun backFromTheDeliveriesTabReturnsToFeed() {
        rule.signIn()
        // Built only after signIn, so MainActivity starts with a signed-in account.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.settle { main.findViewById<View>(R.id.deliveriesList) != null }
        main.findViewById<View>(R.id.deliveriesList).performClick()
        rule.settle { main.findFragment<StubFragment>()?.isResumed == true }
        main.onBackPressed()
        rule.settle { main.findFragment<FeedFragment>()?.isResumed == true }
        assertTrue(main.findFragment<FeedFragment>()!!.isResumed)
        // Back from the tab must land on the feed rather than finish the activity.
        assertFalse(main.isFinishing)
    }

    @Test
    fun guestOpeningDeliveriesIsSentToLogin() {
        // Guest sign-in is a suspend call, run to completion before the activity starts.
        runBlocking { rule.get<AccountRepository>().signInAsGuest() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.settle { main.findViewById<View>(R.id.deliveriesList) != null }
        main.findViewById<View>(R.id.deliveriesList).performClick()
        rule.settle { main.isFinishing }
        // nextStartedActivity consumes the recorded intent, so it is read only once.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
