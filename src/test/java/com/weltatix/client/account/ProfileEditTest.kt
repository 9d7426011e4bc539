/*
 * Robolectric tests cover the profile edit screen, reached through the shared openProfile helper,
 * and what happens when the server refuses the session. Each test opens the screen with openEdit
 * and acts through taps and dialogs. It then checks the result on screen and also asks the server
 * side directly, through AccountService with the session's token or through AccountRepository.
 * saveNickname and submitPasswords fill in and submit the nickname and password dialogs.
 * openPhoneCheck gives the account a password before the screen starts, so the forgotten-password
 * path can be reached.
 */
package com.weltatix.client.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.core.AccountRepository
import app.core.AccountService
import app.core.SetPasswordDialog
import app.core.DialogPhoneVerificationBinding
import app.core.FragmentProfileBinding
import app.core.FragmentProfileEditBinding
import app.core.PhoneVerifyViewModel
import app.core.UserSession
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.custom.dialog.VerifyPhoneDialog
import com.weltatix.client.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.net.URL

/** Profile edit (nickname, password, forgotten password, avatar, log out) and session expiry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ProfileEditTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun nicknameIsSavedToServerAndShownOnProfile() {
        val main = openEdit()
        saveNickname(main, "Ann")
        // The nickname is read from the server, not from the local account, so this proves the
        // save request went through.
        rule.settle { serverNickname() == "Ann" }
        assertEquals("Ann", serverNickname())
        rule.settleRequests()
        // Going back from the edit screen returns to the profile, which should now show the new
        // name.
        main.onBackPressedDispatcher.onBackPressed()
        rule.settle { shownTexts(main).contains("Ann") }
        assertTrue(shownTexts(main).contains(main.getString(R.string.country_selection)))
        assertTrue(shownTexts(main).contains("Ann"))
    }

    @Test
    fun tooLongNicknameAndUnequalPasswordsAreRefusedWithTheirDialogsOpen() {
        val main = openEdit()
        // A 26-character nickname is refused: the toast names the error and the input dialog stays
        // open.
        saveNickname(main, "x".repeat(26))
        assertEquals(main.getString(R.string.error_nickname_too_long), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The server still holds the starting nickname, so nothing was saved.
        assertEquals("Client 0000", serverNickname())
        ShadowDialog.getLatestDialog().cancel()
        tap(main, main.getString(R.string.label_password))
        val set = ShadowDialog.getLatestDialog()
        set.findViewById<EditText>(R.id.newPasswordEditText).setText("secret1")
        set.findViewById<EditText>(R.id.reenterNewPasswordEditText).setText("secret2")
        set.findViewById<android.view.View>(R.id.positiveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.error_password_dont_match), ShadowToast.getTextOfLatestToast())
        assertTrue(set.isShowing)
        // The server still reports no password for the account, so the mismatched pair saved
        // nothing.
        assertFalse(runBlocking { rule.get<AccountService>().getInfo(rule.get<UserSession>().authToken).hasPassword })
    }

    @Test
    fun passwordSetThenChangedAfterAWrongOldPassword() {
        val main = openEdit()
        tap(main, main.getString(R.string.label_password))
        // A new account has no password yet, so its dialog has no old-password field and null is
        // passed.
        submitPasswords(main, null, "secret1", R.string.label_password_set)
        tap(main, main.getString(R.string.label_password))
        val change = ShadowDialog.getLatestDialog()
        // A wrong old password gets the server's error, and the dialog stays open for another try.
        submitPasswords(main, "wrong11", "secret2", R.string.error_invalid_pin_server)
        assertTrue(change.isShowing)
        submitPasswords(main, "secret1", "secret2", R.string.label_password_changed)
        assertFalse(change.isShowing)
        // The closing sign-in uses the changed password.
        runBlocking { rule.get<AccountRepository>().signInWithPassword("+86", "13800000000", "secret2") }
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        val (main, check) = openPhoneCheck()
        val verify = binding<DialogPhoneVerificationBinding>(check)
        // The code is recorded first, so the wait below can tell a fresh code from an older one.
        val before = rule.server.lastSmsCode("8613800000000")
        verify.phoneInput.findViewById<EditText>(R.id.phoneNumberInput).setText("13800000000")
        verify.phoneInput.findViewById<android.view.View>(R.id.phoneSubmitButton).performClick()
        rule.settle { rule.server.lastSmsCode("8613800000000") != before }
        val code = rule.server.lastSmsCode("8613800000000")
        // This builds a wrong code that keeps five digits: 12345 becomes 12346, and 99999 wraps
        // through 100000 % 100000 to 00000, so it never equals the real code.
        verify.codeInput.setText(String.format("%05d", (code.toInt() + 1) % 100000))
        verify.verifyButton.performClick()
        rule.settle { ShadowToast.getTextOfLatestToast() == "Wrong SMS code" }
        assertEquals("Wrong SMS code", ShadowToast.getTextOfLatestToast())
        verify.codeInput.setText(code)
        verify.verifyButton.performClick()
        // The correct code leads to the set-password dialog, where no old password is asked for.
        rule.settle { ShadowDialog.getLatestDialog() is SetPasswordDialog }
        submitPasswords(main, null, "secret9", R.string.label_password_set)
        runBlocking { rule.get<AccountRepository>().signInWithPassword("+86", "13800000000", "secret9") }
    }

    @Test
    fun phoneCheckKeepsWorkingAfterTheScreenIsRecreated() {
        val (main, check) = openPhoneCheck()
        // The ViewModel is taken before the activity is recreated and used after it.
        val verify = ViewModelProvider(check).get(PhoneVerifyViewModel::class.java)
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // "1380" is too short to be a valid number, so validating it must still show the
        // invalid-number toast after recreation.
        verify.validatePhoneNumber("1380")
        assertEquals(main.getString(R.string.phone_num_invalid), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickedAvatarIsUploaded() {
        val main = openEdit()
        binding<FragmentProfileEditBinding>(tab(main)).imageView.performClick()
        // Tapping the avatar starts a content picker for a result, which Robolectric records
        // instead of launching.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = byteArrayOf(1, 2, 3, 4, 5)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The bytes are registered so that opening the picked content URI returns them.
        shadowOf(main.contentResolver).registerInputStream(picked, ByteArrayInputStream(image))
        // This delivers the picker result as if that image had been chosen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        rule.settle { !rule.get<AccountRepository>().getAccount()!!.photoUrl.isNullOrEmpty() }
        // The photo URL must serve exactly the bytes that were picked, so the upload kept the file
        // unchanged.
        assertArrayEquals(image, URL(rule.get<AccountRepository>().getAccount()!!.photoUrl).readBytes())
    }

    @Test
    fun logOutAfterConfirmingClearsTheSessionAndOpensLogin() {
        val main = openEdit()
        tap(main, main.getString(R.string.log_out))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation shows the nickname of the account being logged out.
        assertEquals("Client 0000", shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(rule.get<AccountRepository>().isLoggedIn())
        assertTrue(main.isFinishing)
    }

    @Test
    fun expiredTokenKeepsTheBackupSaysSoAndOpensLogin() {
        val main = openEdit()
        // Only the server forgets the token while the app still holds it, so the next request is
        // the one that meets the expiry.
        rule.server.expireToken(rule.get<UserSession>().authToken)
        saveNickname(main, "Ann")
        rule.settle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.session_expired) }
        assertEquals(main.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(rule.get<AccountRepository>().isLoggedIn())
        // The session is cleared, but the account backup keeps the phone number.
        assertEquals("13800000000", rule.get<AccountRepository>().getAccountBackup()!!.phoneNumber)
    }

    private fun openEdit(prepare: () -> Unit = {}): MainActivity = openProfile(rule, prepare).also { main ->
        binding<FragmentProfileBinding>(tab(main)).editProfileButton.performClick()
        // The nickname label shows once the edit screen is drawn.
        rule.settle { shownTexts(main).contains(main.getString(R.string.label_nickname)) }
    }

    /** A client with a password who forgot it: the edit screen with the phone check open. */
    private fun openPhoneCheck(): Pair<MainActivity, VerifyPhoneDialog> {
        // The password is set in prepare, before the main activity starts, so the edit screen
        // loads an account that already has one.
        val main = openEdit { runBlocking { rule.get<AccountRepository>().setPassword("secret1") } }
        tap(main, main.getString(R.string.label_password))
        // Cancelling the change-password dialog is the route to the phone check, and idling lets
        // that dialog fragment be added.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.change_password_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The phone check is found by tag in the edit fragment's child manager, and the cast fails
        // the test if it is absent.
        return main to tab(main).childFragmentManager.findFragmentByTag("VERIFY_PHONE_DIALOG") as VerifyPhoneDialog
    }

    private fun saveNickname(main: MainActivity, nickname: String) {
        tap(main, main.getString(R.string.label_nickname))
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // The first EditText in the nickname dialog's view tree takes the new name.
        views(input.window!!.decorView).filterIsInstance<EditText>().first().setText(nickname)
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Fills the open password dialog (the old password only where it has one), submits, waits for [message]. */
    private fun submitPasswords(main: MainActivity, old: String?, new: String, message: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        // The old-password field is filled only when old is not null, and the new password goes
        // into both fields so they match.
        old?.let { dialog.findViewById<EditText>(R.id.oldPasswordEditText).setText(it) }
        dialog.findViewById<EditText>(R.id.newPasswordEditText).setText(new)
        dialog.findViewById<EditText>(R.id.reenterNewPasswordEditText).setText(new)
        dialog.findViewById<android.view.View>(R.id.positiveButton).performClick()
        // Success and error messages both end the wait, since each is a toast that only appears
        // after the attempt.
        rule.settle { ShadowToast.getTextOfLatestToast() == main.getString(message) }
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast())
    }

    /**
     * This blocks on the server call, using the session's current token.
     */
    private fun serverNickname() = runBlocking { rule.get<AccountService>().getInfo(rule.get<UserSession>().authToken).nickname }
}
