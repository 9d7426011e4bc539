/*
 * Base fragment that calls initViews once its view is created. It forwards MessageView calls
 * (messages, progress) and toasts to the hosting BaseActivity, and silently does nothing if the
 * host is not one. On each resume it reports its own class names to analytics.
 */
package com.weltatix.client.ui.base

import android.content.Intent
import android.os.Bundle
import app.core.UiHelpers
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.weltatix.client.ui.MainActivity
import app.core.AnalyticsHelper
import app.core.MessageView
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment(), MessageView {

    private val analyticsHelper: AnalyticsHelper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned, so fields set there, such as bindings, are ready
        // in initViews.
        initViews()
    }

    abstract fun initViews()

    fun showToast(msg: String) {
        getBaseActivity()?.let {
            // Short toasts use the application context, while long ones use the activity itself.
            UiHelpers.showToast(it.applicationContext, msg, Toast.LENGTH_SHORT)
        }
    }

    fun showLongToast(msg: String) {
        getBaseActivity()?.let {
            UiHelpers.showToast(it, msg, Toast.LENGTH_LONG)
        }
    }

    override fun hideProgress() {
        getBaseActivity()?.hideProgress()
    }

    /**
     * Final, so subclasses cannot change how messages reach the activity.
     */
    final override fun showMessage(msg: String) {
        getBaseActivity()?.showMessage(msg)
    }

    final override fun showMessageRes(res: Int) {
        getBaseActivity()?.showMessageRes(res)
    }

    override fun showProgress() {
        getBaseActivity()?.showProgress()
    }

    fun navigateToMain() {
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * Casting a missing activity or one of another type throws, so both cases log under the
     * "PhoneLoginFragment" tag and return null, which callers treat as a no-op.
     */
    protected fun getBaseActivity(): BaseActivity? {
        return try {
            activity as BaseActivity
        } catch (ex: Exception) {
            Log.d("PhoneLoginFragment", "Couldn't get BaseActivity")
            null
        }
    }

    fun setStatusBarColor(@ColorRes colorRes: Int) {
        activity?.let {
            val window = it.window
            // Leaves only the let block, so no color is set.
            if (window == null) return@let

            window.statusBarColor =
                ContextCompat.getColor(context!!, colorRes)
        }
    }

    override fun onResume() {
        super.onResume()
        analyticsHelper.trackScreen(
            requireActivity(), javaClass.simpleName, javaClass.name
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps any value for display, e.g. locked = 42 gives "Empty[42]".
     */
    class Empty(private val locked: Any) {
        override fun toString(): String = "Empty[$locked]"
    }
}
