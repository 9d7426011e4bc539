/*
 * Robolectric tests cover the phone-login screen, each opened with openLogin and closed after the
 * test. Numbers are typed into PhoneInputView fields, and SMS codes are read back from the test
 * server by the full number with its dial code. Each test uses a different number, so accounts do
 * not mix. signedOutClient and similar set-ups sign in and then clear only the session, which
 * leaves a saved account and gives the login screen its saved-account page.
 */
package com.weltatix.client.login

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AccountRepository
import app.core.SetPasswordDialog
import app.core.CountryPickerDialog
import app.core.PhoneInputView
import app.core.UserSession
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Password, SMS code, guest, set-password and the country picker, on the phone-login
 * screen the launcher opens.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    @get:Rule
    val rule = AppRule()

    @After
    fun close() = closeScreens()

    /** Types [number] in the SMS tab and asks for a code; gives the button, disabled while it counts down. */
    private fun askSmsCode(login: LoginActivity, number: String): Button {
        val phone = login.findViewById<PhoneInputView>(R.id.smsLoginPhoneInput)
        phone.findViewById<EditText>(R.id.phoneNumberInput).setText(number)
        val getCode = phone.findViewById<Button>(R.id.phoneSubmitButton)
        getCode.performClick()
        // The button turning disabled marks that the code was requested and the countdown began.
        rule.settle { !getCode.isEnabled }
        return getCode
    }

    /** A client with a password who signed out: the saved account is left on the device. */
    private fun signedOutClient(number: String, password: String) = runBlocking {
        rule.signIn(number)
        rule.get<AccountRepository>().setPassword(password)
        rule.get<AccountRepository>().clearSession()
    }

    @Test
    fun newPhoneSignsInBySmsCodeAndSetsAPassword() {
        val login = openLogin()
        askSmsCode(login, "13900000001")

        val code = login.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout)
        // The server's last code for the number is looked up by the number with its plus and dial
        // code.
        code.editText!!.setText(rule.server.lastSmsCode("+8613900000001"))
        next(code).performClick()
        // A new account is asked for a password after its first sign-in.
        rule.settle { ShadowDialog.getLatestDialog() is SetPasswordDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.newPasswordEditText).setText("secret1")
        dialog.findViewById<EditText>(R.id.reenterNewPasswordEditText).setText("secret1")
        dialog.findViewById<Button>(R.id.positiveButton).performClick()
        assertTrue(rule.opensMain(login))
        // The password is saved only after main opens, so the check waits for the account to
        // report it.
        rule.settle { rule.get<AccountRepository>().getAccount()?.hasPassword == true }
        // The new password signs in (the server refuses a wrong one).
        runBlocking { rule.get<AccountRepository>().signInWithPassword("+86", "13900000001", "secret1") }
    }

    @Test
    fun newPasswordMustBeRepeatedAndLongEnough() {
        rule.signIn("13900000005")
        rule.get<AccountRepository>().clearSession()
        val login = openLogin()
        next(login.findViewById<TextView>(R.id.phoneNumberTV)).performClick() // the saved account: SMS tab
        shadowOf(Looper.getMainLooper()).idle()
        val getCode = login.findViewById<PhoneInputView>(R.id.smsLoginPhoneInput).findViewById<Button>(R.id.phoneSubmitButton)
        getCode.performClick()
        rule.settle { !getCode.isEnabled }
        val code = login.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout)
        code.editText!!.setText(rule.server.lastSmsCode("+8613900000005"))
        next(code).performClick()
        rule.settle { ShadowDialog.getLatestDialog() is SetPasswordDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Each pair must be refused with its own toast while the dialog stays open. "secret1" and
        // "secret2" differ, and "12345" matches but is only five characters, while the
        // seven-character "secret1" is accepted in other tests.
        for ((first, second, message) in listOf(Triple("secret1", "secret2", R.string.password_is_not_same), Triple("12345", "12345", R.string.password_is_too_short_min))) {
            dialog.findViewById<EditText>(R.id.newPasswordEditText).setText(first)
            dialog.findViewById<EditText>(R.id.reenterNewPasswordEditText).setText(second)
            dialog.findViewById<Button>(R.id.positiveButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
        }
        // Neither attempt left a password on the account.
        assertFalse(rule.get<AccountRepository>().getAccount()!!.hasPassword)
    }

    @Test
    fun shortAndWrongSmsCodesShowTheirMessages() {
        val login = openLogin()
        askSmsCode(login, "13900000006")
        val code = login.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout)
        // Four digits are rejected on the screen as a field error, with no wait for the server.
        code.editText!!.setText("1234")
        next(code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.message_invalid_sms_code), code.error)

        // This picks a five-digit code that differs from the real one: 22222 when the server sent
        // 11111, otherwise 11111.
        code.editText!!.setText(if (rule.server.lastSmsCode("+8613900000006") == "11111") "22222" else "11111")
        next(code).performClick()
        rule.settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong SMS code", ShadowToast.getTextOfLatestToast())
        // A wrong code leaves the client signed out.
        assertFalse(rule.get<UserSession>().isLoggedIn)
    }

    @Test
    fun smsCodeCanBeAskedAgainAfterSixtySeconds() {
        val login = openLogin()
        val getCode = askSmsCode(login, "13900000002")
        // After 58 s the label shows 1 or 2 seconds left, depending on how long the code request
        // took to settle. After 60 s in total the button is back with its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertFalse(getCode.isEnabled)
        assertTrue(getCode.text.matches(Regex("[12] S")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(getCode.isEnabled)
        assertEquals(login.getString(R.string.phone_login_sms_get_code_btn_text), getCode.text.toString())
    }

    @Test
    fun savedAccountSignsInByPassword() {
        signedOutClient("13900000003", "secret1")
        val login = openLogin()
        // The saved account's screen: "log in" opens the password tab with its number.
        next(login.findViewById<TextView>(R.id.phoneNumberTV)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val phone = login.findViewById<PhoneInputView>(R.id.passwordLoginPhoneInput)
        // The password tab is filled with the saved account's number.
        assertEquals("13900000003", phone.phoneNumber)
        val password = login.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout)
        password.editText!!.setText("secret1")
        next(password).performClick()
        assertTrue(rule.opensMain(login))
        assertTrue(rule.get<UserSession>().isLoggedIn)
    }

    @Test
    fun emptyPhoneAndWrongPasswordShowTheirMessages() {
        signedOutClient("13900000004", "secret1")
        val login = openLogin()
        next(next(login.findViewById<TextView>(R.id.phoneNumberTV))).performClick() // another account
        shadowOf(Looper.getMainLooper()).idle()
        val phone = login.findViewById<PhoneInputView>(R.id.passwordLoginPhoneInput)
        val password = login.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout)
        password.editText!!.setText("wrong-one")
        next(password).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The empty number is caught on the screen as a field error.
        assertEquals(login.getString(R.string.phone_num_invalid), phone.findViewById<TextInputLayout>(R.id.phoneNumberInputLayout).error)

        phone.findViewById<EditText>(R.id.phoneNumberInput).setText("13900000004")
        next(password).performClick()
        rule.settle { ShadowToast.getTextOfLatestToast() != null }
        // The server's refusal is shown as a toast.
        assertEquals("Invalid phone or password", ShadowToast.getTextOfLatestToast())
        // The wait overlay goes once the request has ended.
        rule.settle { !login.findViewById<View>(R.id.progressLayout).isShown }
        assertFalse(login.findViewById<View>(R.id.progressLayout).isShown)
        assertFalse(rule.get<UserSession>().isLoggedIn)
        assertFalse(started(login).contains(MainActivity::class.java.name))
    }

    @Test
    fun pickedCountryGivesTheDialCode() {
        val login = openLogin()
        val phone = login.findViewById<PhoneInputView>(R.id.smsLoginPhoneInput)
        phone.findViewById<View>(R.id.pickerLayout).performClick()
        rule.settle { (ShadowDialog.getLatestDialog() as? CountryPickerDialog)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null }
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Laying the list out at 1000 by 2000 pixels creates view holders for the first rows;
        // without it position 2 has none and !! fails.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // United Kingdom
        shadowOf(Looper.getMainLooper()).idle()
        // The picked country sets the input's dial code.
        assertEquals("+44", phone.selectedCountry!!.phoneCode)

        phone.findViewById<EditText>(R.id.phoneNumberInput).setText("7700900123")
        phone.findViewById<Button>(R.id.phoneSubmitButton).performClick()
        // The code is requested for the number behind +44, so the server stores it under that full
        // number.
        rule.settle { rule.server.lastSmsCode("+447700900123") != null }
        assertNotNull(rule.server.lastSmsCode("+447700900123"))
        // Asking for a code with the picked country also makes GB the session country.
        assertEquals("GB", rule.get<UserSession>().countryCode)
    }

    @Test
    fun guestIconOpensMain() {
        val login = openLogin()
        login.findViewById<View>(R.id.phone_login_icon).performClick()
        assertTrue(rule.opensMain(login))
        // Main opens with a guest session.
        assertTrue(rule.get<UserSession>().isGuest)
    }
}
