/*
 * Base activity giving screens shared helpers: short toasts from string resources, a reusable
 * privacy-policy dialog, and a jump to login that clears the back stack. On every resume it
 * reports the concrete subclass's simple and full class names to the injected analytics helper.
 */
package com.weltatix.client.ui.base

import android.content.Intent
import app.core.UiHelpers
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.weltatix.client.ui.login.LoginActivity
import app.core.AnalyticsHelper
import app.core.MessageView
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(), MessageView {

    private val analyticsHelper: AnalyticsHelper by inject()
    /**
     * Built by PrivacyPolicyDialogFactory on first access and reused after that, so every call
     * shows the same dialog instance.
     */
    val privacyPolicyDialog = lazy(PrivacyPolicyDialogFactory)

    abstract fun getNavController(): NavController?

    fun showToast(res: Int) {
        val msg = getString(res)
        UiHelpers.showToast(applicationContext, msg, Toast.LENGTH_SHORT)
    }

    fun showPrivacyPolicyDialog() {
        with(privacyPolicyDialog.value) {
            // Because the instance is shared, this check stops a second show while it is already
            // added.
            if (!isAdded) {
                show(supportFragmentManager, "accept_privacy_policy_dialog")
            }
        }
    }

    fun navigateToLogin() {
        // These flags discard the current task, so login becomes the only activity and Back cannot
        // return to this screen.
        val intent = Intent(this, LoginActivity::class.java).apply {
            addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        analyticsHelper.trackScreen(
            this, javaClass.simpleName, javaClass.name
        )
    }

    /**
     * Wraps a string; toString returns it unchanged.
     */
    class Symbol(private val symbol: String) {
        override fun toString(): String = symbol
    }
}
