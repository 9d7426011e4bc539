package com.weltatix.client.login

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.weltatix.client.AppRule
import com.weltatix.client.ui.wx.WXEntryActivity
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

/**
 * WeChat's sign-in reply, delivered to the app's entry activity through the SDK's channel.
 * The SDK's classes carry no stack map frames, which the JVM's verifier refuses: instrumenting
 * them has Robolectric write them out again with frames.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class WeChatEntryTest {
    @get:Rule
    val rule = AppRule()

    /** The intent WeChat sends back to the app for [resp]. */
    private fun reply(resp: BaseResp): Intent {
        val bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(rule.app, MMessageActV2.Args().apply {
            targetPkgName = rule.app.packageName
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        return shadowOf(rule.app).nextStartedActivity
    }

    private fun deliver(resp: BaseResp) =
        Robolectric.buildActivity(WXEntryActivity::class.java, reply(resp)).setup().get()

    @Test
    fun grantedSignInKeepsTheAuthCode() {
        val entry = deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1"; state = "login" })
        assertTrue(entry.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
        val kept = WXEntryActivity::class.java.getDeclaredField("authCode").apply { isAccessible = true }.get(null)
        assertEquals("wx-code-1", kept)
    }

    @Test
    fun deniedSignInShowsItsMessage() {
        val entry = deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals("User denied the request", ShadowToast.getTextOfLatestToast())
        assertTrue(entry.isFinishing)
    }
}
