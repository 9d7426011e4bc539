/*
 * Hosts the login navigation graph and picks its first screen from the stored account backup and
 * the guest flag. While the activity is resumed, it listens to connectivity and Wi-Fi broadcasts
 * to show or hide a non-cancelable offline dialog. It also listens to destination changes to show
 * or close the privacy policy dialog. onResume registers the receiver and listener and onPause
 * removes them, so they must stay paired. The progress and message methods all act on one
 * progressLayout view, setting its text and visibility.
 */
package com.weltatix.client.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.weltatix.client.R
import app.core.AccountRepository
import app.core.CountryPreferences
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.custom.dialog.AcceptPrivacyPolicyDialog
import app.core.CustomDialog
import app.core.KeyguardHelper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import java.util.Locale

class LoginActivity : BaseActivity() {

    private val accountRepository by inject<AccountRepository>()
    private val appConfigurationRepository by inject<CountryPreferences>()
    private lateinit var navController: NavController

    /**
     * Built on the first offline broadcast and then reused, so later show and dismiss calls act on
     * the same dialog.
     */
    private val noInternetDialog by lazy { createNoInternetDialog(this) }

    // Shows the no-internet dialog while offline and hides it again once connected.
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!KeyguardHelper.isNetworkAvailable(context!!)) noInternetDialog.show()
            else if (noInternetDialog.isShowing) noInternetDialog.dismiss()
        }
    }

    // The privacy policy is re-evaluated on every navigation change while the activity is resumed,
    // except during registration progress, where any open policy dialog is closed instead.
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id == R.id.userRegProgress) {
            // The isAdded check means dismiss is only called on a policy dialog that is currently
            // attached.
            if (privacyPolicyDialog.value.isAdded) privacyPolicyDialog.value.dismiss()
        } else {
            checkPrivacyPolicy(this@LoginActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // This must come after setContentView, because navHostFragment exists only once that
        // layout is inflated.
        navController = Navigation.findNavController(this, R.id.navHostFragment)
        // The graph starts at the saved account (launcherFragment). Without an account backup, go
        // straight to the login screen unless the hint screen is already showing. Otherwise the
        // login tab is chosen by whether a country is set: tab 1 if set, tab 0 if not.
        if (accountRepository.getAccountBackup() == null) {
            if (navController.currentDestination?.id != R.id.hintFragment) {
                navController.navigate(R.id.action_launcherFragment_to_loginFragment)
            }
        } else {
            // A guest goes to tab 1 and anyone else to tab 0, but navigateToLoginTab does nothing
            // unless loginFragment is already the current destination.
            if (appConfigurationRepository.isGuest) {
                navigateToLoginTab(1)
            } else {
                navigateToLoginTab(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // The receiver runs on every connectivity or Wi-Fi state broadcast, so the dialog follows
        // each change while the activity is in the foreground.
        registerReceiver(networkReceiver, filter)
        // NavController calls a newly added listener at once with the current destination, so the
        // privacy check also runs on every resume.
        navController.addOnDestinationChangedListener(destinationListener)
    }

    override fun onPause() {
        super.onPause()
        // Closes the policy dialog before the receiver and listener are removed, so no dialog
        // stays open in the background.
        if (privacyPolicyDialog.value.isAdded) privacyPolicyDialog.value.dismiss()
        unregisterReceiver(networkReceiver)
        navController.removeOnDestinationChangedListener(destinationListener)
    }

    // Reopens the login screen on the given tab, only when it is the current destination.
    private fun navigateToLoginTab(tabId: Int) {
        navController.currentDestination?.let {
            if (it.id == R.id.loginFragment) {
                // Navigates to loginFragment again and passes the tab as "phone_login_tab_id". For
                // example, a guest gets a bundle with phone_login_tab_id = 1.
                navController.navigate(R.id.loginFragment, Bundle().apply { putInt("phone_login_tab_id", tabId) })
            }
        }
    }

    /**
     * Returns false when there is nothing to go up to.
     */
    override fun onSupportNavigateUp() = navController.navigateUp()

    override fun showProgress() {
        showMessage(getString(R.string.pls_wait))
    }

    override fun showMessage(msg: String) {
        // The view is looked up on every call instead of being cached.
        val progress = findProgressLayout()
        val progressText = progress.findViewById<TextView>(R.id.progressBarText)
        progressText.text = msg
        progress.visibility = View.VISIBLE
    }

    override fun showMessageRes(resId: Int) {
        showMessage(getString(resId))
    }

    override fun hideProgress() {
        val progress = findProgressLayout()
        progress.visibility = View.GONE
    }

    override fun getNavController(): NavController = navController

    fun findProgressLayout(): View = findViewById(R.id.progressLayout)

    companion object {

        // The positive button opens the wireless settings screen, and the negative one starts the
        // Koin-provided "DIAL_SUPPORT_INTENT" intent. Because the dialog is not cancelable, back
        // and outside touches leave it open, and the network receiver dismisses it once the device
        // is back online.
        fun createNoInternetDialog(activity: LoginActivity): CustomDialog {
            return CustomDialog.Builder(activity)
                .setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_no_internet))
                .setTitle()
                .setMessage()
                .setPositiveText()
                .setNegativeText()
                .setPositiveButton(
                    DialogInterface.OnClickListener { _, _ ->
                        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    })
                .setNegativeButton(
                    DialogInterface.OnClickListener { _, _ ->
                        activity.startActivity(activity.get<Intent>(named("DIAL_SUPPORT_INTENT")))
                    })
                .setCancelable(false)
                .create()
        }

        // On Chinese-language devices the privacy policy is shown until it has been accepted.
        fun checkPrivacyPolicy(activity: LoginActivity) {
            // The dialog is shown only when the policy is not yet accepted and the default
            // language matches Locale.CHINA's language code, which covers every locale in that
            // language. Any other case, such as an accepted policy, closes an attached dialog
            // instead.
            if (!activity.appConfigurationRepository.isPrivacyPolicyAccepted) {
                if (Locale.getDefault().language == Locale.CHINA.language) {
                    activity.showPrivacyPolicyDialog()
                    return
                }
            }
            if (activity.privacyPolicyDialog.value.isAdded) activity.privacyPolicyDialog.value.dismiss()
        }
    }
}
