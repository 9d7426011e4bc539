package com.weltatix.client.scan

import android.app.KeyguardManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppStoreDao
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.scanning.ScanningProcessFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

/** J10 home + scan button, J11 the scan screen with a tag from the foreground dispatch, J33 the store list. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule val rule = AppRule()
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /** Signed in, a location fix, NFC on: MainActivity started and the scan button tapped. */
    private fun openScan() {
        ShadowChoreographer.setPaused(true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val lm = rule.app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.40; time = 1000 })
        rule.signIn()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true)
        settle { fab() != null }
        fab()!!.performClick()
        settle { scanScreen() != null }
        // The first check ran in onStart, before onResume read the location permission.
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        settle { !stubShown() }
    }

    /** As AppRule.settle, with the clock moving on (the screen's pulse runs on it). */
    private fun settle(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
    }

    private fun fab() = views(main.window.decorView).firstOrNull { it is FloatingActionButton }
    private fun current() = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments.lastOrNull()
    private fun scanScreen() = current() as? ScanningProcessFragment
    private fun stubShown() = main.findViewById<View>(R.id.frame_container)?.isShown == true
    private fun shows(text: Int) = views(main.window.decorView).any { it is TextView && it.isShown && it.text.toString() == main.getString(text) }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun authenticChipOpensResultAndGetsTheNewSecret() {
        openScan()
        // The app stores the update check returned at start are kept (J33).
        assertTrue(runBlocking(Dispatchers.IO) { rule.get<AppStoreDao>().getAll() }.isNotEmpty())
        val tag = StandInTag.fromSeed("04A1B2C3D4E580")
        val before = tag.secret()
        controller.newIntent(tag.intent())
        settle { main.findViewById<View>(R.id.scan_info) != null }
        assertTrue(main.findViewById<View>(R.id.scan_info) != null)
        assertEquals(rule.server.currentSecret("04A1B2C3D4E580"), tag.secret())
        assertTrue(before != tag.secret())
    }

    @Test
    fun unknownChipShowsFailureStub() {
        openScan()
        val unknown = StandInTag(byteArrayOf(4, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66), byteArrayOf(1, 2, 3, 4), byteArrayOf(0, 0),
            byteArrayOf(5, 6, 7, 8), "https://tag.example/p/x?s=Q7fK2mP9xR4tV8wY1zB3nC6dE0gH5jLa", false)
        controller.newIntent(unknown.intent())
        settle { shows(R.string.stub_scan_failed_title) }
        assertTrue(shows(R.string.stub_scan_failed_title))
    }

    @Test
    fun chipWhoseSecretDoesNotMatchShowsFailureStub() {
        openScan()
        controller.newIntent(StandInTag.fromSeed("04D4E5F6A7B880").intent())
        settle { shows(R.string.stub_scan_failed_title) }
        assertTrue(shows(R.string.stub_scan_failed_title))
    }

    @Test
    fun nfcOffShowsItsStub() {
        openScan()
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(false)
        main.sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
        settle { shows(R.string.stub_nfc_disabled_title) }
        assertTrue(shows(R.string.stub_nfc_disabled_title))

        // On a secured device its help opens the password check; Back returns to the stub.
        shadowOf(main.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        views(main.window.decorView).first { it is TextView && it.isShown && it.text.toString() == main.getString(R.string.need_help_button_text) }.performClick()
        settle { main.getNavController().currentDestination!!.id == R.id.squarePasswordValidationFragment }
        assertEquals(R.id.squarePasswordValidationFragment, main.getNavController().currentDestination!!.id)
        main.onBackPressed()
        settle { shows(R.string.stub_nfc_disabled_title) }
        assertTrue(shows(R.string.stub_nfc_disabled_title))
    }
}
