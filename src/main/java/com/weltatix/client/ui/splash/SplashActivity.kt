/*
 * Gates the app's start: it checks for NFC, then for location and storage permissions, then routes
 * to either the main or the login screen. onCreate shows a dialog that cannot be dismissed and
 * closes the app when the device lacks NFC; otherwise it requests all four permissions if any is
 * missing, or moves on at once. onRequestPermissionsResult checks the grants again and then either
 * closes the app or continues. navigateToNext picks the target from the account repository's login
 * state and always finishes this activity. The progress and message hooks do nothing, and
 * getNavController returns null.
 */
package com.weltatix.client.ui.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.weltatix.client.R
import app.core.AccountRepository
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.login.LoginActivity
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {
    private val accountRepository: AccountRepository by inject()

    /**
     * The base class's display hooks are left empty, since this screen shows no progress or
     * messages.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    override fun showMessage(msg: String) {}

    override fun showMessageRes(msgRes: Int) {}

    override fun getNavController(): NavController? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The NFC check comes first and returns early, so permissions are never requested on a
        // device without NFC.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            // The message is built as HTML so the list link can be rendered inside the dialog; OK
            // finishes the activity and Back cannot cancel it.
            val dialog = AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(getString(R.string.message_not_nfc_phone) + "<br><br><a href=\"https://vendor.example/nfc-phones-list\">" + getString(R.string.nfc_phones_list) + "</a>"))
                    .setTitle(R.string.attention)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }
                    .setCancelable(false)
                    .show()
            // Without LinkMovementMethod the link would be drawn but would not respond to taps;
            // the message view can only be found once show() has built the dialog.
            dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
            // Returning here stops onCreate from requesting permissions or navigating.
            return
        }

        if (isAnyPermissionMissing()) {
            // The request code ties this request to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE),
                    PERMISSIONS_REQUEST_CODE)
        } else {
            // All permissions are already granted
            // When nothing is missing, no permission dialog is shown and the app moves straight
            // on.
            navigateToNext()
        }
    }

    /**
     * Finishing after starting the next screen removes the splash from the back stack, so Back
     * does not return here.
     */
    private fun navigateToNext() {
        if (accountRepository.isLoggedIn()) {
            // User is already logged in
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            // Go to login screen
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    /**
     * True if at least one of the four permissions is not granted; these are the same four that
     * onCreate requests.
     */
    private fun isAnyPermissionMissing(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Results for any other request code are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                // The current grant state is checked again instead of reading grantResults, so if
                // even one permission is denied, or the request is interrupted, the app shows a
                // toast and closes.
                if (isAnyPermissionMissing()) {
                    showToast(R.string.splash_scren_permissions_denied)
                    finish()
                } else {
                    // All permissions are already granted
                    navigateToNext()
                }
            }
        }
    }

    companion object {
        /**
         * Used only to match the permission result to this request.
         */
        private val PERMISSIONS_REQUEST_CODE = 10101
    }
}
