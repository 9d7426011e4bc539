/*
 * Shows a single web page whose URL arrives through the fragment arguments written by newInstance.
 * onCreateView inflates the binding and sets binding.enabled to true, and initViews later loads
 * the URL and sets the WebViewClient that sets it back to false when the page finishes. The back
 * key steps through the WebView's history before the event is let through. Load failures surface
 * as a toast.
 */
package com.weltatix.client.ui.web

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.WebViewBinding

class WebViewFragment : com.weltatix.client.ui.base.BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = WebViewBinding.inflate(inflater, container)
        binding.enabled = true
        binding.webView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key only while there is history to go back to.
                // At the first page, false lets the key pass on to the normal back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                        return true
                    }
                }
                return false
            }

        })

        return binding.root
    }

    override fun initViews() {

        // The URL is read only from the "url" key; without arguments or that key, nothing is
        // loaded.
        arguments?.let {
            if (it.containsKey("url")) {
                val url = it.getString("url")
                binding.webView.loadUrl(url)
            }
        }

        binding.webView.apply {
            setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.enabled = false
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // When the error carries no description, a fixed message is shown instead.
                    showToast(error?.description?.toString() ?: "Couldn't load this URL")
                }
            })
        }



    }

    lateinit var  binding: WebViewBinding
    override fun hideProgress() {
        binding.enabled = true
    }

    override fun showProgress() {
        binding.enabled = false
    }
    companion object Factory {
        /**
         * The URL is kept in the arguments bundle rather than a field, so it is still present when
         * the framework re-creates the fragment.
         */
        fun newInstance(url: String?): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
