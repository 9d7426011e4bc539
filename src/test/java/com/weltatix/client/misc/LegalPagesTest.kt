/*
 * Opens the About and Terms screens from the profile menu or from the privacy dialog, and checks
 * each tab's title and the text served at the URL its web page loaded. Both screens share
 * TabsLayoutBinding, so openFromProfile returns whichever fragment appeared. tabsAndPages walks
 * that binding's tabs in order, selecting each and reading the page fragment behind it. The last
 * test drives the WebViewFragment's web client and key listener directly to check the loading
 * overlay, back through history and error toasts.
 */
package com.weltatix.client.misc

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.widget.TextView
import android.webkit.WebResourceRequest
import androidx.databinding.DataBindingUtil
import app.core.TabsLayoutBinding
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.about.AboutFragment
import com.weltatix.client.ui.custom.dialog.AcceptPrivacyPolicyDialog
import com.weltatix.client.ui.login.LoginActivity
import com.weltatix.client.ui.terms.TermsFragment
import com.weltatix.client.ui.web.WebViewFragment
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
import org.robolectric.shadows.ShadowToast

/** About and Terms: tabs of web pages from the stand-in's static pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class LegalPagesTest {
    @get:Rule val rule = AppRule()

    /** Profile (device online, the menu's condition), then the item [item]. */
    private fun openFromProfile(item: Int): TabsLayoutBinding {
        val main = rule.openProfile()
        rule.tapText(main.window.decorView, main.getString(item))
        // The menu item may open either screen, so the wait accepts whichever one appears.
        rule.settle { main.findFragment<AboutFragment>()?.view != null || main.findFragment<TermsFragment>()?.view != null }
        // If AboutFragment is absent, TermsFragment must be present or the !! throws.
        val screen = main.findFragment<AboutFragment>() ?: main.findFragment<TermsFragment>()!!
        return DataBindingUtil.getBinding(screen.requireView())!!
    }

    /** Each tab's title, and the text the stand-in serves at the url its page loaded. */
    private fun tabsAndPages(tabs: TabsLayoutBinding): List<Pair<String, String>> =
        (0 until tabs.tabLayout.tabCount).map { i ->
            tabs.tabLayout.getTabAt(i)!!.select()
            // Selecting a tab moves the pager through the main looper, so the page for i is read
            // only after currentItem changes.
            rule.settle { tabs.viewPager.currentItem == i }
            val page = tabs.viewPager.adapter!!.instantiateItem(tabs.viewPager, i) as WebViewFragment
            // pageText fetches the URL the web view last loaded, so the assertions check served
            // content rather than the URL itself.
            tabs.tabLayout.getTabAt(i)!!.text.toString() to pageText(shadowOf(page.binding.webView).lastLoadedUrl)
        }

    @Test
    fun helpOpensAboutWithPrivacyAndTermsPagesAndBackCloses() {
        val tabs = openFromProfile(R.string.help)
        assertEquals(rule.app.getString(R.string.application_name), tabs.titleText.text.toString())
        // From the help row, About opens on tab 0.
        assertEquals(0, tabs.viewPager.currentItem)
        val pages = tabsAndPages(tabs)
        assertEquals(listOf("Privacy policy", "Terms and conditions"), pages.map { it.first })
        assertTrue(pages[0].second.contains("privacy policy shown on the about screen"))
        assertTrue(pages[1].second.contains("terms and conditions shown on the about screen"))
        // The header's image view closes the screen; its root detaching shows that it left.
        tabs.imageView.performClick()
        rule.settle { !tabs.root.isAttachedToWindow }
        assertFalse(tabs.root.isAttachedToWindow)
    }

    @Test
    fun termsOpensTheLegalPage() {
        val pages = tabsAndPages(openFromProfile(R.string.terms_and_conditions))
        // In English the terms screen has a single tab.
        assertEquals(listOf("Legal"), pages.map { it.first })
        assertTrue(pages[0].second.contains("This is the privacy policy of the scan app"))
    }

    @Test
    @Config(qualifiers = "zh-rCN-$PHONE")
    fun chineseTermsTabsShowTheirOwnPages() {
        // Turning the pairs into a map keys pages by tab title, so the checks do not depend on tab
        // order.
        val pages = tabsAndPages(openFromProfile(R.string.terms_and_conditions)).toMap()
        // Three tabs in this locale, against one in English.
        assertEquals(3, pages.size)
        assertTrue(pages.getValue(rule.app.getString(R.string.title_tab_terms)).contains("terms of use"))
        assertTrue(pages.getValue(rule.app.getString(R.string.title_tab_privacy)).contains("Chinese privacy policy"))
    }

    @Test
    @Config(qualifiers = "zh-rCN-$PHONE")
    fun privacyDialogTermsLinkOpensAboutOnTheTermsTab() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        rule.settle { login.findFragment<AcceptPrivacyPolicyDialog>()?.view != null }
        val message = login.findFragment<AcceptPrivacyPolicyDialog>()!!.requireView().findViewById<TextView>(R.id.dialogMessage)
        val text = message.text as Spanned
        // The earliest-starting span is the terms link; the about screen then opens on tab 1.
        text.getSpans(0, text.length, ClickableSpan::class.java).minBy { text.getSpanStart(it) }.onClick(message) // the terms link
        rule.settle { login.findFragment<AboutFragment>()?.view != null }
        val tabs = DataBindingUtil.getBinding<TabsLayoutBinding>(login.findFragment<AboutFragment>()!!.requireView())!!
        // Tab 1 is the terms tab, matching the tab_id the login test expects for the first link.
        assertEquals(1, tabs.viewPager.currentItem)
        val page = tabs.viewPager.adapter!!.instantiateItem(tabs.viewPager, 1) as WebViewFragment
        assertTrue(pageText(shadowOf(page.binding.webView).lastLoadedUrl).contains("terms and conditions shown on the about screen"))
    }

    /** The key listener the web engine hands keys to (Robolectric's engine hands none on). */
    private fun View.keyListener(): View.OnKeyListener {
        // getListenerInfo and mOnKeyListener are hidden View members, so they are reached by
        // reflection.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(this)
        return info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener
    }

    @Test
    fun webPageGoesBackThroughHistoryAndToastsErrors() {
        val tabs = openFromProfile(R.string.help)
        val page = tabs.viewPager.adapter!!.instantiateItem(tabs.viewPager, 0) as WebViewFragment
        val web = page.binding.webView
        val first = shadowOf(web).lastLoadedUrl
        assertEquals(View.VISIBLE, page.binding.container.visibility)
        // The overlay container stays visible until onPageFinished is reported, which is called by
        // hand here.
        shadowOf(web).webViewClient.onPageFinished(web, first)
        rule.settle { page.binding.container.visibility == View.GONE }
        assertEquals(View.GONE, page.binding.container.visibility)

        // The user followed a link in the page: back returns to the first page.
        shadowOf(web).pushEntryToHistory(first)
        // The second URL is the first with one path segment changed, so the two history entries
        // are distinct.
        shadowOf(web).pushEntryToHistory(first.replace("page824", "page825"))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // Back is consumed while there is history to return to, and the web view goes back to the
        // first URL.
        assertTrue(web.keyListener().onKey(web, KeyEvent.KEYCODE_BACK, back))
        assertEquals(first, web.url)
        // With one entry left, back is not consumed, so the key is left for the fragment or
        // activity to handle.
        assertFalse(web.keyListener().onKey(web, KeyEvent.KEYCODE_BACK, back))

        // A main-frame request that fails with a host lookup error; the toast text must equal this
        // description.
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(first)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(web).webViewClient.onReceivedError(web, request, error)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast())
    }
}
