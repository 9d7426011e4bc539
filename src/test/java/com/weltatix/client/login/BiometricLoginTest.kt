/*
 * Robolectric tests cover fingerprint sign-in, with DevicePrompt installed as a shadow and
 * DeviceKeyStore added as a security provider. enrolAFinger makes the device report fingerprint
 * hardware with one enrolled finger and clears DevicePrompt.session. forgetKeys closes screens and
 * removes the provider and its keys, so each test starts from the same device. passwordSignIn
 * leaves a signed-out client with a password, signs in again by password and stops at the
 * fingerprint offer. The tests then accept that offer, skip it, or break the key store before
 * accepting.
 */
package com.weltatix.client.login

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.AccountRepository
import app.core.UserSession
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import stubdevice.DeviceKeyStore
import stubdevice.DevicePrompt
import java.security.Security

/** Fingerprint offered after a password sign-in, and the saved account unlocked by it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DevicePrompt::class])
class BiometricLoginTest {
    @get:Rule
    val rule = AppRule()

    @Before
    fun enrolAFinger() {
        shadowOf(rule.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(rule.app.getSystemService(Context.FINGERPRINT_SERVICE)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        shadowOf(rule.app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        Security.addProvider(DeviceKeyStore())
        // The session is cleared so that any session seen later was opened by this test.
        DevicePrompt.session = null
    }

    @After
    fun forgetKeys() {
        closeScreens()
        // Removing the provider named AndroidKeyStore and clearing the stored keys keeps any key
        // from outliving its test.
        Security.removeProvider("AndroidKeyStore")
        DeviceKeyStore.keys.clear()
    }

    /**
     * This is a getter, so each use asks the rule again.
     */
    private val accounts get() = rule.get<AccountRepository>()

    /** The saved account's "log in" button. */
    private fun savedAccountLogin(login: Activity) = next(login.findViewById<TextView>(R.id.phoneNumberTV))

    /** A client with a password signs in again by password from the saved account's screen. */
    private fun passwordSignIn(number: String): LoginActivity {
        // This signs in, sets a password and clears only the session, leaving the saved account
        // for the login screen.
        runBlocking { rule.signIn(number); accounts.setPassword("secret1"); accounts.clearSession() }
        val login = openLogin()
        savedAccountLogin(login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val password = login.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout)
        password.editText!!.setText("secret1")
        next(password).performClick()
        // The AlertDialog awaited here is the fingerprint offer.
        rule.settle { ShadowDialog.getLatestDialog() is AlertDialog }
        return login
    }

    private fun offer() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun fingerprintIsOfferedAfterPasswordSignInAndEnabled() {
        // Each test uses its own number, so their accounts stay apart.
        val login = passwordSignIn("13900000021")
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // try
        shadowOf(Looper.getMainLooper()).idle()
        // This completes the prompt as if the finger matched.
        DevicePrompt.succeed()
        assertTrue(rule.opensMain(login))
        assertTrue(accounts.getAccountBackup()!!.biometricAuthEnabled)
    }

    @Test
    fun keyStoreThatFailsIsReportedInsteadOfPrompting() {
        val login = passwordSignIn("13900000024")
        // The provider is removed only after the offer appeared, so only accepting meets the
        // failure.
        Security.removeProvider("AndroidKeyStore")
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // try
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.error_biometrics_not_available), ShadowToast.getTextOfLatestToast())
        // No prompt session was opened.
        assertNull(DevicePrompt.session)
    }

    @Test
    fun skippedOfferLeavesFingerprintOff() {
        val login = passwordSignIn("13900000023")
        offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // skip
        assertTrue(rule.opensMain(login))
        // Skipping the offer opens no prompt.
        assertNull(DevicePrompt.session)
        assertFalse(accounts.getAccountBackup()!!.biometricAuthEnabled)
    }

    @Test
    fun savedAccountUnlocksWithFingerprint() {
        runBlocking { rule.signIn("13900000022"); accounts.setPassword("secret1") }
        accounts.lock()
        accounts.lock() // a saved token that is already locked stays as it is
        accounts.clearSession()
        val login = openLogin()
        savedAccountLogin(login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The saved account goes straight to the prompt, with no password typed.
        assertNotNull(DevicePrompt.session)
        DevicePrompt.succeed()
        assertTrue(rule.opensMain(login))
        assertTrue(rule.get<UserSession>().isLoggedIn)
        assertFalse(rule.get<UserSession>().account!!.isGuest)
    }
}
