/*
 * Exercises the scan result screen and the screens reached from it. Each test signs in, or goes in
 * as a guest, opens MainActivity on the result of a seeded chip through showResult or openResult,
 * and then waits for asynchronous UI with rule.settle. The result screen keeps its lists in the
 * scan_info layout under a colored status header, and the helpers find them by child index. View
 * models and the map presenter are read through ViewModelProvider on the current fragment. Map
 * annotations are reached by reflection into private fields, and a marker tap is simulated by
 * calling the symbol manager's click listeners directly.
 */
package com.weltatix.client.result

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.core.AccountRepository
import app.core.RewardCardBinding
import app.core.PhoneInputView
import app.core.ProductHistoryPresenter
import app.core.ScanResultViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.login.next
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.result.ScanResultFragment
import com.weltatix.client.ui.result.login.ScanResultPhoneLoginFragment
import com.weltatix.client.ui.result.map.ScanResultMapFragment
import com.weltatix.client.ui.result.product.ProductInfoFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Scan result, product info, result map, claiming a guest scan by signing in. */
@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    @get:Rule
    val rule = AppRule()

    /**
     * Set by each test before any helper below is used; the helpers read it without a check.
     */
    private lateinit var main: MainActivity

    /**
     * Recomputed on every read, so after a navigation it yields the fragment shown now, not the
     * one from an earlier read.
     */
    private val screen: Fragment get() = current(main)
    private fun <T : View> find(id: Int): T = main.findViewById(id)
    /** The result screen's lists, in their order under the status header: details, rewards, history. */
    private fun list(index: Int) = find<LinearLayout>(R.id.scan_info).getChildAt(index) as RecyclerView

    @Test
    fun signedInScanShowsAuthenticResultWithRewardsAndHistory() {
        rule.signIn()
        main = showResult(rule, AUTHENTIC)
        assertTrue(screen is ScanResultFragment)
        assertTrue(shows(main, main.getString(R.string.status_authentic)))
        assertTrue(shows(main, main.getString(R.string.package_sealed)))
        val header = find<LinearLayout>(R.id.scan_info).getChildAt(0)
        // The cast fails if the header background is anything other than a plain color drawable.
        assertEquals(main.getColor(R.color.status_authentic_sealed), (header.background as ColorDrawable).color)
        assertEquals(main.getColor(R.color.status_bar_authentic_sealed), main.window.statusBarColor)
        // The balance reads as the amount followed by the wallet unit suffix string, e.g. 6.50
        // plus the suffix.
        assertTrue(shows(main, "6.50" + main.getString(R.string.wallet_unit_suffix)))
        assertFalse(find<View>(R.id.btnLogin).isShown)
        assertEquals(1, list(1).adapter!!.itemCount) // the product-info row only
        assertEquals(4, list(3).adapter!!.itemCount) // three seeded points and this scan

        // Rewards appear one by one, with their amounts.
        val rewards = list(2).adapter!!
        // Each settle waits for the next reward to appear; the count in between shows they arrive
        // one at a time rather than together.
        rule.settle { rewards.itemCount > 0 }
        assertEquals(1, rewards.itemCount)
        rule.settle { rewards.itemCount > 1 }
        assertEquals(2, rewards.itemCount)
        rule.settle { shows(main, main.getString(R.string.reward_token_amount, "5.00")) }
        assertTrue(shows(main, main.getString(R.string.reward_token_amount, "5.00")))
        // A reward tapped away twice before it has slid out goes alone.
        val dismiss = DataBindingUtil.getBinding<RewardCardBinding>(list(2).getChildAt(0))!!.iconView
        dismiss.performClick()
        dismiss.performClick()
        // The wait ends once one card is gone. A further second of clock lets any slide-out
        // finish, so a second removal caused by the double tap would show in the count.
        rule.settle { rewards.itemCount < 2 }
        idleFor(Duration.ofSeconds(1))
        assertEquals(1, rewards.itemCount)

        find<View>(R.id.details_hide).performClick()
        rule.settle { screen !is ScanResultFragment }
        // Hiding the details leaves the result and returns to the home destination.
        assertEquals(R.id.homeFragment, main.getNavController().currentDestination!!.id)
    }

    @Test
    fun openedChipShowsOpenedBadgeAndDisclaimer() {
        rule.signIn()
        main = showResult(rule, OPENED)
        assertTrue(shows(main, main.getString(R.string.package_opened)))
        // The opened chip adds two rows ahead of the product-info row, which is why the badge is
        // child 0 below.
        assertEquals(3, list(1).adapter!!.itemCount) // badge, disclaimer, product info
        assertTrue(shows(main, main.getString(R.string.view_detail)))
        assertTrue(shows(main, main.getString(R.string.disclaimer_opened_product)))
        val header = find<LinearLayout>(R.id.scan_info).getChildAt(0)
        assertEquals(main.getColor(R.color.status_authentic_opened), (header.background as ColorDrawable).color)
        assertEquals(main.getColor(R.color.status_bar_authentic_opened), main.window.statusBarColor)

        tap(list(1).getChildAt(0)) // the badge: support by phone
        rule.settle { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun productInfoRowOpensTheProductsFieldsDescriptionAndPhotos() {
        rule.signIn()
        main = showResult(rule, AUTHENTIC)
        // The report held by the screen's view model supplies the expected title, URL and
        // description.
        val product = ViewModelProvider(screen).get(ScanResultViewModel::class.java).report!!.productInfo!!
        tap(list(1).getChildAt(0))
        rule.settle { screen is ProductInfoFragment && screen.view != null }
        val info = screen.requireView()
        assertTrue(shows(info, main.getString(R.string.scan_product_check_info)))
        assertTrue(shows(info, product.title))
        assertTrue(shows(info, product.productUrl))
        // single fails unless exactly one RecyclerView lies under this view, so the description
        // rows counted are unambiguous.
        val rows = views(info.findViewById(R.id.recycler_view)).filterIsInstance<RecyclerView>().single()
        assertEquals(product.description.size, rows.adapter!!.itemCount)
        // Needs at least two description entries.
        assertTrue(shows(info, product.description[1].value))
        // The two photos, by their URLs, in the header's first two images.
        val photos = images(info.findViewById(R.id.header_card))
        // The image library hands its results over in batches 200 ms apart: the device's clock runs.
        rule.settle { idleFor(Duration.ofMillis(200)); photos[0].drawable != null && photos[1].drawable != null }
        assertNotNull(photos[0].drawable)
        assertNotNull(photos[1].drawable)
    }

    @Test
    fun historyEntrySelectsItsMarkerOnTheMapPreview() {
        rule.signIn()
        main = showResult(rule, AUTHENTIC)
        val model = ViewModelProvider(screen).get(ScanResultViewModel::class.java)
        // The markers are added after the screen appears, so the test waits for all four, one per
        // history row.
        rule.settle { model.symbols.size == 4 }
        tap(list(3).getChildAt(1))
        // single also proves that only one marker is in the selected state.
        val selected = model.symbols.single { it.iconImage == "ic_map_marker_selected" }
        // History row 1 and the marker it selects share the report's history entry at index 1; the
        // latitude must match exactly, with zero tolerance.
        assertEquals(model.report!!.history[1].mapPoint.latitude, selected.latLng.latitude, 0.0)
    }

    @Test
    fun mapShowsAMarkerPerHistoryPointAndSelectsTheTappedOne() {
        rule.signIn()
        main = showResult(rule, AUTHENTIC)
        tap(find<android.view.ViewGroup>(R.id.right_guide).getChildAt(1)) // the map preview
        // The map screen and its presenter come up after the tap, and the markers are added later
        // still, so the wait covers both.
        rule.settle { screen is ScanResultMapFragment && ViewModelProvider(screen).get(ProductHistoryPresenter::class.java).symbols.isNotEmpty() }
        val presenter = ViewModelProvider(screen).get(ProductHistoryPresenter::class.java)
        assertEquals(4, presenter.symbols.size)
        assertEquals(3, lines(presenter).size())
        val tapped = presenter.symbols[2]
        // Calls the symbol manager's listeners as a map tap would; no touch event is involved.
        symbolTap(presenter, tapped)
        assertEquals("ic_map_marker_selected", tapped.iconImage)
        // Selecting the tapped marker leaves no other marker in the selected state.
        assertEquals(1, presenter.symbols.count { it.iconImage == "ic_map_marker_selected" })
    }

    @Test
    fun guestSignsInFromTheResultAndSeesTheClaimedScan() {
        // signInAsGuest suspends, so it runs to completion before the activity is started.
        runBlocking { rule.get<AccountRepository>().signInAsGuest() }
        main = showResult(rule, AUTHENTIC)
        assertTrue(find<View>(R.id.btnLogin).isShown)
        assertFalse(find<View>(R.id.balanceLayout).isShown)
        assertTrue(shows(main, main.getString(R.string.guest_user)))

        find<View>(R.id.btnLogin).performClick()
        rule.settle { screen is ScanResultPhoneLoginFragment }
        val tabs = find<TabLayout>(R.id.phone_login_tabs)
        // Tab 1 is the SMS tab, and its phone input only enters the view after the tab is
        // selected.
        assertEquals(main.getString(R.string.app_login_tab_sms), tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        rule.settle { main.findViewById<View>(R.id.smsLoginPhoneInput) != null }
        val phone = find<PhoneInputView>(R.id.smsLoginPhoneInput)
        phone.findViewById<EditText>(R.id.phoneNumberInput).setText("13900000031")
        phone.findViewById<Button>(R.id.phoneSubmitButton).performClick()
        // The number is typed without a country code, and the server keys it as +86 followed by
        // the 11 digits. The code is read back from the server once it has sent one.
        rule.settle { rule.server.lastSmsCode("+8613900000031") != null }
        val code = find<TextInputLayout>(R.id.smsLoginCodeInputLayout)
        code.editText!!.setText(rule.server.lastSmsCode("+8613900000031"))
        next(code).performClick()

        // The scan is now the new client's: its rewards, and the result under the new account.
        rule.settle { screen is ScanResultFragment && list(2).adapter!!.itemCount == 2 }
        // The new account is credited 6.5, the value the signed-in test shows as 6.50 for the same
        // chip.
        assertEquals(6.5, rule.server.balanceOf("+8613900000031")!!, 0.0)
        assertFalse(rule.get<AccountRepository>().getAccount()!!.isGuest)
        assertEquals(2, list(2).adapter!!.itemCount)
        assertFalse(find<View>(R.id.btnLogin).isShown)
        assertTrue(find<View>(R.id.balanceLayout).isShown)
    }

    @Test
    fun recreatedResultKeepsItsRewardsWithoutRevealingThemAgain() {
        rule.signIn()
        val shown = openResult(rule, AUTHENTIC)
        main = shown.get()
        rule.settle { list(2).adapter!!.itemCount == 2 }
        // recreate destroys and rebuilds the activity as on a configuration change, and get
        // returns the new instance.
        main = shown.recreate().get()
        rule.settle { screen is ScanResultFragment && screen.view != null && list(2).adapter!!.itemCount > 2 }
        assertEquals(2, list(2).adapter!!.itemCount)
        assertEquals(1, list(1).adapter!!.itemCount)
        assertEquals(4, list(3).adapter!!.itemCount)
    }

    private fun idleFor(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /**
     * Reads the presenter's private lineManager field and returns the annotations it holds.
     */
    private fun lines(presenter: ProductHistoryPresenter) =
        (field(presenter, "lineManager") as com.mapbox.mapboxsdk.plugins.annotation.LineManager).annotations

    /** A tap on the marker, as the map delivers it to the symbol manager's click listeners. */
    private fun symbolTap(presenter: ProductHistoryPresenter, symbol: Symbol) {
        val manager = field(presenter, "symbolManager")!!
        @Suppress("UNCHECKED_CAST")
        val listeners = field(manager, "clickListeners") as List<OnSymbolClickListener>
        listeners.forEach { it.onAnnotationClick(symbol) }
    }

    /**
     * Searches the declared fields of the object's class, then of each superclass in turn, and
     * returns the value of the first field with that name, after making it accessible. If no class
     * in the chain declares it, it fails with an error naming the field.
     */
    private fun field(owner: Any, name: String): Any? {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            // The nearest class wins, so a subclass field hides a superclass field of the same
            // name.
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) }
            type = type.superclass
        }
        error("no field $name")
    }
}
