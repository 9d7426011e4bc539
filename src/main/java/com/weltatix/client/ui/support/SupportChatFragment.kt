/*
 * Hosts a web support chat in a WebView and lets the page upload files through a system picker.
 * initViews turns on JavaScript and file access, then installs two clients: the view client keeps
 * links on the chat domain inside the view and hands all others to external apps, and the chrome
 * client opens a picker when the page asks for a file. The page's reply callback is held in
 * filePathCallback between onShowFileChooser and onActivityResult, which answers it once and
 * clears it. binding.isVisible serves as the loading flag: initViews and showProgress set it, and
 * page finish, load errors and hideProgress clear it.
 */
package com.weltatix.client.ui.support

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.core.BaseViewModel
import app.core.SupportChatBinding
import app.core.SupportChatViewModel
import com.weltatix.client.ui.base.BaseViewModelFragment

class SupportChatFragment : BaseViewModelFragment<BaseViewModel>() {
    private lateinit var viewModel: SupportChatViewModel
    lateinit var binding: SupportChatBinding
    /**
     * This is the page's pending file callback; it is null whenever no picker is open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Matches the picker's result in onActivityResult.
     */
    private val fileChooserRequestCode = 2888

    override fun getViewModel(): BaseViewModel = viewModel

    @Nullable
    override fun onCreateView(@NonNull inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(SupportChatViewModel::class.java)
        binding = SupportChatBinding.inflate(inflater, container)
        // The image view acts as the back button and pops this screen.
        binding.imageView.setOnClickListener({ findNavController().navigateUp() })
        return binding.root
    }

    override fun initViews() {
        // Stays true until onPageFinished or onReceivedError clears it.
        binding.isVisible = true
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true

        settings.allowFileAccess = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links outside the chat host are opened by another app through ACTION_VIEW. A URL
                // whose host cannot be parsed also goes there. A link that no app opens shows why.
                if (!isChatUrl(url)) {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // If the exception has no localized message, the method returns true
                        // without a toast.
                        showLongToast(e.localizedMessage ?: return true)
                    }
                    return true
                }
                // Chat-domain links load in the same view; returning true tells the WebView this
                // client has handled the URL.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                Log.d("WebViewClient", "onPageFinished")
                super.onPageFinished(view, url)
                // This runs after every finished page load, including navigation inside the chat,
                // so the flag is cleared each time.
                binding.isVisible = false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                Log.d("WebViewClient", "onReceivedError")
                super.onReceivedError(view, request, error)
                // The error can be null, in which case a fixed message is shown instead of its
                // description.
                showToast(if (error != null) error.description.toString() else "Couldn't load this URL")
                binding.isVisible = false
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            // Only the first accept type decides the picker: ["image/png", "application/pdf"]
            // opens an image picker with ACTION_PICK, ["application/pdf"] or no types opens a
            // generic one. Returning true tells the WebView the app will answer the callback
            // itself, which onActivityResult does.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                val type = fileChooserParams?.acceptTypes

                if (fileChooserParams == null || type == null || type.isEmpty()) {
                    openFileChooser(filePathCallback, "*/*", Intent.ACTION_GET_CONTENT, "Choose file")
                } else if (type[0].contains("image")) {
                    openFileChooser(filePathCallback, "image/*", Intent.ACTION_PICK, "Choose image")
                } else {
                    openFileChooser(filePathCallback, "*/*", Intent.ACTION_GET_CONTENT, "Choose file")
                }

                return true
            }

            private fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, acceptType: String, action: String, title: String) {
                Log.d("SupportChatFragment", "openFileChooser")
                // The callback is stored before the picker launches so onActivityResult can answer
                // it; a second chooser replaces the first.
                this@SupportChatFragment.filePathCallback = filePathCallback
                try {
                    val filePickerIntent = Intent(action)
                    filePickerIntent.type = acceptType
                    val intent = Intent.createChooser(filePickerIntent, title)
                    startActivityForResult(intent, this@SupportChatFragment.fileChooserRequestCode)
                } catch (t: Exception) {
                    t.printStackTrace()
                    // If the exception has no localized message, the method returns without
                    // showing a toast.
                    showLongToast(t.localizedMessage ?: return)
                }

            }
        }

        // Renders the WebView on a hardware layer.
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The starting page must be on the chat domain, so that links within the chat stay inside
        // this view.
        binding.webView.loadUrl("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl;=&urlTitle;=")
    }

    /**
     * Lowercases the host and accepts the bare chat domain or any subdomain of it; the suffix
     * check includes the dot, so a host that merely ends in the same letters without a dot before
     * them is rejected.
     */
    private fun isChatUrl(url: String): Boolean {
        // A URL with no parseable host, such as a mailto: link, returns false and goes to an
        // external app.
        val host = Uri.parse(url).host?.toLowerCase() ?: return false
        return host == "7moor.com" || host.endsWith(".7moor.com")
    }

    override fun showProgress() {
        binding.isVisible = true
    }

    override fun hideProgress() {
        binding.isVisible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d("SupportChatFragment", "OnActivityResult")
        // Results for other request codes are ignored.
        if (requestCode == fileChooserRequestCode) {
            // With no pending callback there is nothing to answer.
            if (filePathCallback == null)
                return

            var result: Uri? = null

            // Cancel or any other result code leaves result null.
            if (resultCode == RESULT_OK) {
                try {
                    result = intent?.data
                } catch (t: Exception) {
                    t.printStackTrace()
                    val msg = t.localizedMessage
                    showLongToast(msg)
                }
            }

            // Only intent.data is read, so a single file is passed back. A cancelled pick still
            // gets an empty array, so the page's file request is answered either way.
            if (result != null) {
                filePathCallback?.onReceiveValue(arrayOf(result))
            } else {
                filePathCallback?.onReceiveValue(arrayOf())
            }

            // Clearing the field keeps a later result from reaching a callback that has already
            // been answered.
            filePathCallback = null
        }
    }
}
