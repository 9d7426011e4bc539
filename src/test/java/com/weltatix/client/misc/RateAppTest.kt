/*
 * Taps Rate this app on the profile and checks two launches. The first is a market details intent
 * for the app's package. The second comes from the RateOurAppDialog that also opens: a view intent
 * for the store link of the tapped row.
 */
package com.weltatix.client.misc

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.databinding.DataBindingUtil
import app.core.RateOurAppBinding
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.custom.dialog.RateOurAppDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profile → Rate this app: the market page, and the dialog of the server's stores. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class RateAppTest {
    @get:Rule val rule = AppRule()

    @Test
    fun rateOpensMarketAndTheTappedStoreLink() {
        // The package is installed before the profile opens, so it is present when the rate item
        // is handled.
        shadowOf(rule.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        val main = rule.openProfile()
        rule.tapText(main.window.decorView, main.getString(R.string.rate_this_app))
        val market = shadowOf(rule.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.weltatix.client", market.dataString)

        val dialog = main.findFragment<RateOurAppDialog>()!!
        val list = DataBindingUtil.getBinding<RateOurAppBinding>(dialog.requireView())!!.recyclerView
        // The list fills from the server asynchronously, so the wait needs both items in the
        // adapter and laid-out children to click.
        rule.settle { list.adapter?.itemCount ?: 0 > 0 && list.childCount > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        // Child 1 is the second of the three stores.
        list.getChildAt(1).performClick()
        val store = shadowOf(rule.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://market.example/details/scan-client", store.dataString)
    }
}
