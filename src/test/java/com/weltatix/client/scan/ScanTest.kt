/*
 * Tests the scan flow from MainActivity's scan button through the scanning screen to its result or
 * its failure stubs. openScan prepares a GPS fix, NFC hardware and an enabled adapter, signs in,
 * taps the button and waits until the scanning fragment shows without a stub. Each test then
 * either delivers a chip as a new intent through the controller or changes device state and
 * broadcasts it. The scan screen's view model is looked up from the current fragment on each call,
 * so it is always the live one.
 */
package com.weltatix.client.scan

import android.app.KeyguardManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.AppStoreDao
import app.core.CircleProgressLayoutBinding
import app.core.ScanningProcessViewModel
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.misc.findFragment
import com.weltatix.client.misc.tapText
import com.weltatix.client.result.shows
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.scanning.ScanningProcessFragment
import kotlinx.coroutines.Dispatchers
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNfcAdapter
import stubnfc.StandInTag
import java.time.Duration

/** Home + scan button, the scan screen with a tag from the foreground dispatch, the store list. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule val rule = AppRule()
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /** Signed in, a location fix, NFC on: MainActivity started and the scan button tapped. */
    private fun openScan() {
        // With the choreographer paused, frame callbacks run only as the main looper's clock
        // advances, which the idleFor steps below drive.
        ShadowChoreographer.setPaused(true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val lm = rule.app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix has the same coordinates the result tests pass when they ask for a report.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.40; time = 1000 })
        rule.signIn()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // The adapter is enabled only once the activity exists, because the shadow is taken from
        // the adapter that this activity gets.
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true)
        rule.settle { fab() != null }
        fab()!!.performClick()
        rule.settle { scanScreen() != null }
        // The first check ran in onStart, before onResume read the location permission.
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        rule.settle { !stubShown() }
    }

    private fun fab() = main.findViewById<View>(R.id.scan_fab)
    private fun scanScreen() = main.findFragment<ScanningProcessFragment>()
    private fun scanModel() = ViewModelProvider(scanScreen()!!).get(ScanningProcessViewModel::class.java)
    /**
     * True only when the stub container exists and is shown; a missing view counts as hidden.
     */
    private fun stubShown() = main.findViewById<View>(R.id.frame_container)?.isShown == true
    private fun shows(text: Int) = shows(main, main.getString(text))

    @Test
    fun authenticChipOpensResultAndGetsTheNewSecret() {
        openScan()
        // The app stores the update check returned at start are kept.
        assertTrue(runBlocking(Dispatchers.IO) { rule.get<AppStoreDao>().getAll() }.isNotEmpty())
        val tag = StandInTag.fromSeed("04A1B2C3D4E580")
        val before = tag.secret()
        // Taken before the scan, so its state can still be checked after the screen's view is
        // gone.
        val pulse = scanModel().animator.get()!!
        // Delivers the tag intent to the running activity, as the foreground dispatch would.
        controller.newIntent(tag.intent())
        rule.settle { main.findViewById<View>(R.id.scan_info) != null }
        assertTrue(main.findViewById<View>(R.id.scan_info) != null)
        // The scan screen's pulse stopped with its view.
        assertFalse(pulse.isStarted)
        // After the scan the chip holds the server's current secret, which differs from the one it
        // had before, so the app wrote a new secret back to it.
        assertEquals(rule.server.currentSecret("04A1B2C3D4E580"), tag.secret())
        assertTrue(before != tag.secret())
    }

    @Test
    fun percentageEndsOnTheLatestValue() {
        openScan()
        val subtitle = DataBindingUtil.getBinding<CircleProgressLayoutBinding>(scanScreen()!!.requireView())!!.subtitleText
        // Setting 100 starts a count-up, and the wait ends as soon as the subtitle leaves 0 %,
        // while the count-up is still running.
        scanModel().progressPercent.set(100)
        rule.settle { subtitle.text.toString() != "0 %" }
        // A lower value while the count-up still runs.
        scanModel().progressPercent.set(25)
        // Twenty steps of 100 ms give two seconds of clock for the animation to finish; the
        // subtitle must end on 25, not on 100.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals("25 %", subtitle.text.toString())
    }

    @Test
    fun unknownChipShowsFailureStub() {
        openScan()
        // Built from explicit values rather than from a seed uid, so its uid is none of the seeded
        // chips used in these tests.
        val unknown = StandInTag(byteArrayOf(4, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66), byteArrayOf(1, 2, 3, 4), byteArrayOf(0, 0),
            byteArrayOf(5, 6, 7, 8), "https://tag.example/p/x?s=Q7fK2mP9xR4tV8wY1zB3nC6dE0gH5jLa", false)
        controller.newIntent(unknown.intent())
        rule.settle { shows(R.string.stub_scan_failed_title) }
        assertTrue(shows(R.string.stub_scan_failed_title))
    }

    @Test
    fun chipWhoseSecretDoesNotMatchShowsFailureStub() {
        openScan()
        controller.newIntent(StandInTag.fromSeed("04D4E5F6A7B880").intent())
        rule.settle { shows(R.string.stub_scan_failed_title) }
        assertTrue(shows(R.string.stub_scan_failed_title))
    }

    @Test
    fun nfcOffShowsItsStub() {
        openScan()
        // The screen learns of the change through the adapter-state broadcast sent next.
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(false)
        main.sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
        rule.settle { shows(R.string.stub_nfc_disabled_title) }
        assertTrue(shows(R.string.stub_nfc_disabled_title))

        // On a secured device its help opens the password check; Back returns to the stub.
        shadowOf(main.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        rule.tapText(main.window.decorView, main.getString(R.string.need_help_button_text))
        rule.settle { main.getNavController().currentDestination!!.id == R.id.squarePasswordValidationFragment }
        assertEquals(R.id.squarePasswordValidationFragment, main.getNavController().currentDestination!!.id)
        main.onBackPressed()
        rule.settle { shows(R.string.stub_nfc_disabled_title) }
        assertTrue(shows(R.string.stub_nfc_disabled_title))
    }
}
