/*
 * Checks the privacy-policy dialog that LoginActivity shows under the zh-rCN locale: declining
 * finishes the activity, acceptance holds across later launches, an English locale shows no
 * dialog, and the two links in its message open the about destination on different tabs. Each test
 * reaches the login screen through openLogin, and closeScreens tears down every activity opened
 * once the test ends.
 */
package com.weltatix.client.login

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.custom.dialog.AcceptPrivacyPolicyDialog
import com.weltatix.client.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The privacy-policy gate of the login screen on a Chinese-language device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class PrivacyPolicyTest {
    @get:Rule
    val rule = AppRule()

    @After
    fun close() = closeScreens()

    /**
     * Looks the dialog up by its fragment tag and yields null when it is not shown, which the
     * assertNull checks rely on.
     */
    private fun policy(login: LoginActivity) =
        login.supportFragmentManager.findFragmentByTag("accept_privacy_policy_dialog") as AcceptPrivacyPolicyDialog?

    @Test
    fun declineClosesTheAppAndAcceptIsKept() {
        val first = openLogin()
        policy(first)!!.view!!.findViewById<TextView>(R.id.closeDialogButton).performClick()
        assertTrue(first.isFinishing)

        val second = openLogin()
        policy(second)!!.view!!.findViewById<TextView>(R.id.acceptDialogButton).performClick()
        // Acceptance dismisses the dialog through posted work, so the main looper is drained
        // before checking that it is gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(policy(second))
        // A third launch proves the acceptance is kept, not only that this one dialog closed.
        assertNull(policy(openLogin()))
    }

    @Test
    @Config(qualifiers = "en")
    fun otherLanguagesHaveNoGate() {
        assertNull(policy(openLogin()))
    }

    @Test
    fun linksOpenTheAboutPages() {
        val login = openLogin()
        val message = policy(login)!!.view!!.findViewById<TextView>(R.id.dialogMessage)
        // Sorting by start offset puts the links in text order, so the first span pairs with tab 1
        // and the second with tab 0.
        val spans = (message.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        assertEquals(2, spans.size)
        for ((span, tab) in spans.zip(listOf(1, 0))) { // "EULA" = terms, "Data policy" = privacy
            span.onClick(message)
            shadowOf(Looper.getMainLooper()).idle()
            val page = login.getNavController().currentBackStackEntry!!
            assertEquals(R.id.aboutFragment, page.destination.id)
            assertEquals(tab, page.arguments!!.getInt("tab_id"))
        }
    }
}
