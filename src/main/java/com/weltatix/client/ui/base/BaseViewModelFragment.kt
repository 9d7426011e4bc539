/*
 * Connects a fragment's view model to the screen. Once the view exists, every LiveData listed
 * below is observed with viewLifecycleOwner, so observers stop when the view is destroyed. Each
 * observer turns a value into a toast, progress display, login redirect, privacy-policy dialog
 * change, keyboard hiding or activity start. Subclasses supply the view model through
 * getViewModel.
 */
package com.weltatix.client.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.core.BaseViewModel

abstract class BaseViewModelFragment<VM : BaseViewModel>: BaseFragment() {

    /**
     * Called once in onViewCreated, so the subclass must be able to return its view model by then.
     */
    abstract fun getViewModel(): VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewModel().apply {
            titleMessage.observe(viewLifecycleOwner) { showToast(it) }
            titleResId.observe(viewLifecycleOwner) { getBaseActivity()?.showToast(it) }
            errorMessage.observe(viewLifecycleOwner) { showLongToast(it) }
            errorResId.observe(viewLifecycleOwner) {
                getBaseActivity()?.let { context ->
                    Toast.makeText(context, context.getString(it), Toast.LENGTH_LONG).show()
                }
            }
            loading.observe(viewLifecycleOwner) {
                if (it) showProgress() else hideProgress()
            }
            toastMessage.observe(viewLifecycleOwner) {
                getBaseActivity()?.showMessage(it)
            }
            toastResId.observe(viewLifecycleOwner) {
                getBaseActivity()?.showMessageRes(it)
            }
            // Any emitted value, whatever it is, redirects to login and finishes the host
            // activity.
            unauthorized.observe(viewLifecycleOwner) {
                getBaseActivity()?.navigateToLogin()
                activity?.finish()
            }
            logout.observe(viewLifecycleOwner) {
                // True shows the privacy-policy dialog. False dismisses the held dialog, but only
                // while it reports isAdded.
                if (it) {
                    (activity as BaseActivity).showPrivacyPolicyDialog()
                } else {
                    (activity as BaseActivity).privacyPolicyDialog.value.apply {
                        if (isAdded) dismiss()
                    }
                }
            }
            finish.observe(viewLifecycleOwner) {
                // Only false hides the soft keyboard, using the currently focused view's window
                // token; true does nothing here.
                if(!it){
                    getBaseActivity()?.let { baseActivity ->
                        val imm = baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(baseActivity.currentFocus?.windowToken, 0)
                    }
                }
            }
            navigateIntent.observe(viewLifecycleOwner) {
                startActivity(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
