/*
 * Robolectric tests drive the signed-in client's main screen with real clicks and read back what
 * the window and the latest showing dialog display. The helpers below the class are shared with
 * the other account tests. openMain signs in and waits for the feed, and openProfile also switches
 * to the profile tab. tab and binding reach the fragment inside the nested navigation hosts, while
 * tap and shownTexts find views by their visible text. Each helper that clicks idles the main
 * looper afterwards, so later assertions see the work the click posted.
 */
package com.weltatix.client.account

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.core.AccountRepository
import app.core.CountryPreferences
import app.core.FragmentProfileBinding
import app.core.UserSession
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.custom.activity.VideoActivity
import com.weltatix.client.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Feed, video, profile, balance screen, country, as a signed-in client (dialing: misc.DialSupportTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class AccountScreensTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun feedTabShowsAccountAndItsFooterOpensLogin() {
        val main = openMain()
        // These are the expected feed texts: the greeting with the account's starting nickname,
        // the verified status, a zero balance and the card label the next test taps. Passing the
        // text as the assertion message names the one that is missing.
        for (text in listOf(main.getString(R.string.possessive_hi, "Client 0000"), main.getString(R.string.account_status_verified),
                "0.00", main.getString(R.string.action_settings)))
            assertTrue(text, shownTexts(main).contains(text))
        tap(main, main.getString(R.string.use_another_account))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedCardPlaysTutorialThenOpensMain() {
        val main = openMain()
        tap(main, main.getString(R.string.action_settings))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The stubbed media reports 3000 ms of playback, which puts its end between the two idle
        // steps: the activity is still open at 2000 ms and finishing by 3500 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The activity is built from the intent the feed started, so it gets the same extras as in
        // the app.
        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertFalse(video.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(video.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
    }

    @Test
    fun skipLeavesVideoForMain() {
        rule.signIn()
        // With 60 s of media nothing ends on its own during the test, so only the skip button can
        // finish the activity.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val video = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        video.findViewById<View>(R.id.btnSkip).performClick()
        assertTrue(video.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
    }

    @Test
    fun profileTabShowsAccountAndHelpOpensAbout() {
        val main = openProfile()
        // The phone number is shown with its 86 dial code and no plus, for the account signed in
        // as 13800000000.
        for (text in listOf("Client 0000", "8613800000000", "4.0.2.5066", main.getString(R.string.help), main.getString(R.string.terms_and_conditions),
                main.getString(R.string.rate_this_app), main.getString(R.string.profile_payments), main.getString(R.string.country_selection)))
            assertTrue(text, shownTexts(main).contains(text))
        tap(main, main.getString(R.string.help))
        // Help navigates in the main host, not in the tab host, so the check reads
        // mainDestination.
        rule.settle { mainDestination(main) == R.id.aboutFragment }
        assertEquals(R.id.aboutFragment, mainDestination(main))
    }

    @Test
    fun guestProfileHidesTheBalances() {
        // This signs in as a guest instead of going through openProfile, which would sign in a
        // client by SMS code.
        runBlocking { rule.get<AccountRepository>().signInAsGuest() }
        val main = rule.startMain()
        main.findViewById<View>(R.id.profileFragment).performClick()
        rule.settle { shownTexts(main).contains(main.getString(R.string.country_selection)) }
        assertTrue(shownTexts(main).contains(main.getString(R.string.guest)))
        // isShown is false when the container or any of its parents is not visible, so this holds
        // however the profile hides it.
        assertFalse(binding<FragmentProfileBinding>(tab(main)).tokensBalanceContainer.isShown)
    }

    @Test
    fun offlineTermsShowNoInternetDialogUntilConnected() {
        val main = openProfile()
        // The connection is cut only after the profile is shown, so only the tap on the terms
        // meets no connection.
        setConnected(false)
        tap(main, main.getString(R.string.terms_and_conditions))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The destination is still home, so the terms screen was not opened.
        assertEquals(R.id.homeFragment, mainDestination(main))
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // The dialog is expected to close on its own once the connectivity broadcast reports a
        // connection.
        setConnected(true)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun balanceScreenShowsBalancesAndWithoutWechatSaysSo() {
        val main = openProfile()
        // The tokens balance row opens the balance screen, which is the userGuideFragment
        // destination in the main host.
        binding<FragmentProfileBinding>(tab(main)).tokensBalanceContainer.performClick()
        rule.settle { mainDestination(main) == R.id.userGuideFragment }
        assertTrue(shownTexts(main).containsAll(listOf("0.00", main.getString(R.string.account_rmb_balance, "0.00"))))
        // The app this button opens is not installed on the test device, so it is expected to show
        // the not-installed message in the snackbar.
        tap(main, main.getString(R.string.open_mini_program))
        rule.settle { main.findViewById<View>(R.id.snack_bar_include).isShown }
        assertEquals(main.getString(R.string.not_install_wechat), main.findViewById<TextView>(R.id.snack_message).text.toString())
    }

    @Test
    fun countryPickedFromProfileBecomesTheAppCountry() {
        val main = openProfile()
        tap(main, main.getString(R.string.country_selection))
        // The picker fills its list after it opens, and waiting for the adapter keeps the query
        // from running on an empty list.
        rule.settle { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null }
        val picker = ShadowDialog.getLatestDialog()
        // The query "germ" should leave exactly one row, the one for code DE.
        picker.findViewById<SearchView>(R.id.searchView).setQuery("germ", false)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        rule.settle { list.adapter!!.itemCount == 1 }
        // A RecyclerView under Robolectric has no child views until it is measured and laid out,
        // so without this getChildAt(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        rule.settle { !picker.isShowing }
        assertFalse(picker.isShowing)
        // The pick must reach both CountryPreferences and UserSession.
        assertEquals("DE", rule.get<CountryPreferences>().country.countryCode)
        assertEquals("DE", rule.get<UserSession>().countryCode)
    }

    private fun openMain() = openMain(rule)
    private fun openProfile() = openProfile(rule)
}

/** MainActivity for a new client signed in by SMS code (after [prepare]), on the feed tab. */
internal fun openMain(rule: AppRule, prepare: () -> Unit = {}): MainActivity {
    rule.signIn()
    // prepare runs after sign-in and before the activity starts, so account changes it makes are
    // in place when the screens first load. openPhoneCheck uses this to give the account a
    // password.
    prepare()
    val main = rule.startMain()
    // The verified status text is the signal that the feed has loaded the account.
    rule.settle { shownTexts(main).contains(main.getString(R.string.account_status_verified)) }
    return main
}

/**
 * This works like openMain, then switches to the profile tab and waits for its country row.
 */
internal fun openProfile(rule: AppRule, prepare: () -> Unit = {}): MainActivity = openMain(rule, prepare).also { main ->
    main.findViewById<View>(R.id.profileFragment).performClick()
    rule.settle { shownTexts(main).contains(main.getString(R.string.country_selection)) }
}

/** The fragment shown in the home screen's tab host, or else in the main host. */
internal fun tab(main: MainActivity): Fragment {
    // This is the main host's current fragment, and each !! fails the test if a host or its
    // current fragment is missing.
    val outer = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
    // When that fragment holds the home tab host, the tab's current fragment is returned;
    // otherwise the main host's fragment itself is returned.
    return outer.childFragmentManager.findFragmentById(R.id.home_nav_host)?.childFragmentManager?.primaryNavigationFragment ?: outer
}

/**
 * The result is null when the controller has no current destination.
 */
internal fun mainDestination(main: MainActivity) = main.findNavController(R.id.main_nav_host).currentDestination?.id

/**
 * The walk is depth-first with each parent before its children, generated lazily, so each call
 * reads the tree as it is at that moment.
 */
internal fun views(root: View): Sequence<View> = sequence {
    yield(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
}

/**
 * There are at most two roots: the activity window, and the latest dialog only while it is
 * showing. Older dialogs are not searched.
 */
internal fun roots(main: MainActivity): List<View> =
    listOf(main.window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

/**
 * Only shown text views count, in tree order, with the activity window first.
 */
internal fun shownTexts(main: MainActivity): List<String> =
    roots(main).flatMap { views(it).filter { v -> v is TextView && v.isShown }.map { v -> (v as TextView).text.toString() }.toList() }

/** Clicks the shown text, or the nearest view around it that takes clicks. */
internal fun tap(main: MainActivity, text: String) {
    // The reversal searches the dialog first, so a label repeated behind a showing dialog resolves
    // to the dialog's copy. first throws when no shown text matches exactly.
    val view = roots(main).asReversed().flatMap { views(it).toList() }
        .first { it is TextView && it.isShown && it.text.toString() == text }
    // This walks up from the text view to the first view with a click listener, so a label inside
    // a clickable row clicks the row. It throws if none has a listener.
    generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun setConnected(connected: Boolean) {
    val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
    val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
    val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
    // A Wi-Fi network info in the chosen state replaces the active one that ConnectivityManager
    // reports.
    shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
    // The connectivity broadcast tells registered receivers to read the state again, and idling
    // delivers it.
    app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * requireView throws before the fragment's view exists, and !! fails if the view was not inflated
 * through data binding.
 */
internal fun <T : ViewDataBinding> binding(fragment: Fragment): T = DataBindingUtil.getBinding<T>(fragment.requireView())!!
