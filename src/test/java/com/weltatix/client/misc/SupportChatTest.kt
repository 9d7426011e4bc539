/*
 * Drives the support chat screen under Robolectric in one test: a signed-in MainActivity navigates
 * to the chat fragment, and the WebView's shadow exposes the loaded URL and the clients the
 * fragment installed. Link handling is checked by calling the WebViewClient directly and reading
 * which activity, if any, MainActivity then started. The file chooser is checked by calling the
 * WebChromeClient and answering the recorded activity-for-result request. All steps share one
 * activity and WebView, so their order matters.
 */
package com.weltatix.client.misc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.databinding.DataBindingUtil
import app.core.SupportChatBinding
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.support.SupportChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The web chat in its WebView, links out, and the page's file chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class SupportChatTest {
    @get:Rule val rule = AppRule()

    @Test
    fun chatPageLoadsLinksOutAndFileChooserGetsThePick() {
        rule.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.getNavController().navigate(R.id.supportChatFragment)
        // The fragment inflates its view after navigation, so its binding can only be read once
        // that view exists.
        rule.settle { main.findFragment<SupportChatFragment>()?.view != null }
        val chat = DataBindingUtil.getBinding<SupportChatBinding>(main.findFragment<SupportChatFragment>()!!.requireView())!!
        val web = shadowOf(chat.webView)
        val chatUrl = web.lastLoadedUrl
        assertTrue(chatUrl.startsWith("https://"))

        // A link of the chat itself stays in the WebView; any other opens outside.
        val chatLink = Uri.parse(chatUrl).buildUpon().path("/other.html").build().toString()
        // True means the WebView does not load the URL by itself; the next assertion shows the
        // client loaded it into the same view instead.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(chat.webView, chatLink))
        assertEquals(chatLink, web.lastLoadedUrl)
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(chat.webView, "https://shop.example/item"))
        val out = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("https://shop.example/item", out.dataString)
        // A link that no app on the phone opens stays on the chat and says so.
        shadowOf(rule.app).checkActivities(true)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(chat.webView, "unknownscheme:item"))
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        shadowOf(rule.app).checkActivities(false)

        // The page asks for an image: the picker's answer goes back to the page.
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            // createIntent gives back a bare Intent, so the pick action and type checked below
            // cannot come from it.
            override fun createIntent() = Intent()
        }
        assertTrue(web.webChromeClient.onShowFileChooser(chat.webView, ValueCallback { picked = it }, params))
        val request = shadowOf(main).nextStartedActivityForResult
        // The pick intent arrives wrapped, as the EXTRA_INTENT of a chooser intent.
        val chooser = request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_PICK, chooser.action)
        assertEquals("image/*", chooser.type)
        val image = Uri.parse("content://media/external/images/media/7")
        // Delivers the result for the recorded request to the activity, which has to route it to
        // the page's ValueCallback.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(image))
        rule.settle { picked != null }
        assertEquals(listOf(image), picked!!.toList())

        chat.imageView.performClick()
        rule.settle { main.findFragment<SupportChatFragment>() == null }
        assertNull(main.findFragment<SupportChatFragment>())
    }
}
