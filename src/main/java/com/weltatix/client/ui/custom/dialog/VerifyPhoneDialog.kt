/*
 * Runs phone verification through a PhoneVerifyViewModel scoped to this fragment. Account results
 * and error messages arrive as LiveData and are passed to listeners set by the host. An observable
 * loading flag shows or hides the progress layout, and a non-empty phoneError is shown as a toast.
 * The two observable callbacks are added in onCreateView and removed in onDestroyView, because the
 * view model outlives the view.
 */
package com.weltatix.client.ui.custom.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Toast

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.weltatix.client.domain.model.Account

import app.core.DialogPhoneVerificationBinding
import app.core.PhoneVerifyViewModel

class VerifyPhoneDialog : DialogFragment() {

    private lateinit var binding: DialogPhoneVerificationBinding

    private lateinit var viewModel: PhoneVerifyViewModel
    var verifiedListener: OnVerifiedListener? = null

    var errorListener: OnErrorListener? = null

    // Added to the view model's observables for this view only, and removed in onDestroyView.
    private lateinit var loadingCallback: Observable.OnPropertyChangedCallback
    private lateinit var messageToastCallback: MessageToastCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        viewModel = ViewModelProviders.of(this).get(PhoneVerifyViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. The
        // listener also gets the dialog so it can dismiss it.
        viewModel.accountResult.observe(viewLifecycleOwner, Observer {
            verifiedListener?.onVerified(dialog, it)
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            errorListener?.onError(it)
        })

        loadingCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                if (observable != null) {
                    // loading is cast to ObservableBoolean; true shows the progress layout, false
                    // removes it from layout with GONE.
                    val visibility = if ((observable as ObservableBoolean).get()) View.VISIBLE else View.GONE
                    binding.progressLayout.visibility = visibility
                }
            }
        }
        viewModel.loading.addOnPropertyChangedCallback(loadingCallback)
        messageToastCallback = MessageToastCallback(viewModel, this)

        viewModel.phoneError.addOnPropertyChangedCallback(messageToastCallback)

        binding = DialogPhoneVerificationBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // The phone input starts with the view model's default country.
        binding.phoneInput.selectedCountry = viewModel.getDefaultCountry()
        binding.closeClickListener = View.OnClickListener { dialog?.dismiss() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without removal, the view model would keep calling callbacks that touch the destroyed
        // view's binding.
        viewModel.loading.removeOnPropertyChangedCallback(loadingCallback)
        viewModel.phoneError.removeOnPropertyChangedCallback(messageToastCallback)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * Reads phoneError from the view model and ignores the observable argument; null or empty
     * messages show no toast.
     */
    internal class MessageToastCallback(private val viewModel: PhoneVerifyViewModel, private val dialog: VerifyPhoneDialog) : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            val message = viewModel.phoneError.get()
            if (!message.isNullOrEmpty()) Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called for each account the view model posts, with the dialog so the receiver can close it.
     */
    interface OnVerifiedListener {

        fun onVerified(dialog: DialogInterface?, account: Account)
    }

    interface OnErrorListener {

        /**
         * The message may be null as posted by the view model.
         */
        fun onError(message: String?)
    }

}
