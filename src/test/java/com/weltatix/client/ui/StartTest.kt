/*
 * Tests the launcher path without AppRule: each test builds SplashActivity or LoginActivity on the
 * Robolectric application and reads what it started, toasted or showed as a dialog. The app's Koin
 * graph is reached through GlobalContext, so a session can be seeded before the splash decides
 * where to go. stopKoin after each test lets the next application start Koin again. NFC is
 * reported present before every test, and grantAll grants the four permissions the splash asks
 * for; a test that skips it sees the permission request instead.
 */
package com.weltatix.client.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.core.UserSession
import com.google.android.material.tabs.TabLayout
import com.weltatix.client.R
import com.weltatix.client.ui.login.LoginActivity
import com.weltatix.client.ui.splash.SplashActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Splash routing and the login host, from the launcher as the app starts. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The application Robolectric creates for the test; grants, system features and broadcasts go
     * through it.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** A phone that reads NFC labels. */
    @Before
    fun nfcPhone() = shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

    @After
    fun tearDown() = stopKoin()

    private fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * setup drives the activity to resumed, so the routing decision has been made by the time it
     * returns.
     */
    private fun launchSplash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun withoutSessionSplashOpensLoginAndLoginShowsPhoneTabs() {
        grantAll()
        val splash = launchSplash()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The login activity is built from the very intent the splash started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // Runs posted work so the tabs are added before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = login.findViewById<TabLayout>(R.id.phone_login_tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals(login.getString(R.string.password_login), tabs.getTabAt(0)!!.text)
        assertEquals(login.getString(R.string.sms_login), tabs.getTabAt(1)!!.text)
    }

    @Test
    fun storedSessionOpensMain() {
        grantAll()
        // A stored token in the session is what makes the splash choose MainActivity over login.
        GlobalContext.get().get<UserSession>().authToken = "token-1"
        val next = shadowOf(launchSplash()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun deniedPermissionShowsToastAndCloses() {
        val splash = launchSplash()
        // Without grantAll, the splash asks for all four permissions that grantAll would otherwise
        // grant.
        assertEquals(4, shadowOf(splash).lastRequestedPermission.requestedPermissions.size)
        // A single denied permission is enough to get the toast and the finish.
        splash.onRequestPermissionsResult(10101, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.splash_scren_permissions_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(splash.isFinishing)
        // Drains the queue of started activities until it returns null, collecting each class
        // name.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.none { it == LoginActivity::class.java.name || it == MainActivity::class.java.name })
    }

    @Test
    fun phoneWithoutNfcGetsOnlyTheNoticeThatClosesTheApp() {
        grantAll()
        // Overrides the feature set in nfcPhone before the splash checks it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, false)
        val splash = launchSplash()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message starts with the notice text; more text may follow it.
        assertTrue(message.startsWith(app.getString(R.string.message_not_nfc_phone)))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the click before the finishing check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineLoginShowsNoInternetDialog() {
        // The login activity is up before the network goes down, so the dialog has to come from
        // the connectivity broadcast.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog uses its own layout with a positiveButton id, and that button opens the
        // wireless settings.
        dialog.findViewById<TextView>(R.id.positiveButton).performClick()
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).nextStartedActivity.action)
    }
}
