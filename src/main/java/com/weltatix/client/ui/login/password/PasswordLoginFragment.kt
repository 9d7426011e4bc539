/*
 * Runs the password login screen. It shares one PhoneLoginViewModel held at activity scope, so
 * other fragments in the same activity get the same instance. onCreateView must run before
 * initViews, because it assigns both lateinit fields that initViews reads. initViews keeps the
 * phone input's country in step with appConfigurationRepository in both directions. It also
 * observes the view model to restyle the password field on errors, show phone-number errors and
 * navigate once loginSuccess is true.
 */
package com.weltatix.client.ui.login.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.R
import com.weltatix.client.domain.model.Country
import com.weltatix.client.ui.base.BaseViewModelFragment
import app.core.PhoneInputView
import app.core.PhoneLoginBinding
import app.core.PhoneLoginViewModel

class PasswordLoginFragment : BaseViewModelFragment<PhoneLoginViewModel>(), PhoneInputView.CountrySelectedListener {

	override fun getViewModel(): PhoneLoginViewModel {
		return phoneLoginViewModel
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val activity = activity!!
		// Because the scope is the activity, SmsLoginFragment in the same activity receives this
		// same view model, so the selected country and login state are shared between them.
		phoneLoginViewModel = ViewModelProviders.of(activity).get(PhoneLoginViewModel::class.java)
		loginBinding = PhoneLoginBinding.inflate(inflater, container)
		loginBinding.setViewModel(phoneLoginViewModel)
		return loginBinding.root
	}

	override fun onPause() {
		super.onPause()
		// The ?. chain skips the dismiss when there is no view, no PhoneInputView with this id or
		// no open dialog.
		view?.findViewById<PhoneInputView?>(R.id.passwordLoginPhoneInput)?.countryDialog?.dismiss()
	}

	override fun initViews() {
		loginBinding.phoneView.setOnCountrySelectedListener(this)
		// A pick reaches onCountrySelected, which writes it to the repository, and it comes back
		// here through countryLiveData.
		phoneLoginViewModel.appConfigurationRepository.countryLiveData.observe(viewLifecycleOwner, Observer { country: Country ->
			loginBinding.phoneView.setSelectedCountry(country)
		})
		// A null errorId turns the error off and restores the accent stroke and normal text style.
		// A non-null id sets the message, the error colour and the error style; the old message
		// text is not cleared on null, only hidden.
		phoneLoginViewModel.passwordError.observe(viewLifecycleOwner, Observer { errorId: Int? ->
			if (errorId != null) {
				view!!.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout).error = getString(errorId)
			}
			view!!.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout).isErrorEnabled = errorId != null
			val strokeColor = ContextCompat.getColor(context!!,
				if (errorId != null) R.color.error else R.color.accent
			)
			view!!.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout).boxStrokeColor = strokeColor
			val textAppearance =
				if (errorId != null) R.style.TextAppearance_TextInputLayout_Error else R.style.TextAppearance_TextInputLayout
			view!!.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout).setHintTextAppearance(textAppearance)
			view!!.findViewById<TextInputLayout>(R.id.passwordLoginPasswordInputLayout).setErrorTextAppearance(textAppearance)
		})
		phoneLoginViewModel.loginSuccess.observe(viewLifecycleOwner, Observer { success: Boolean ->
			if (success) {
				navigateToMain()
			}
		})
		phoneLoginViewModel.errorMessageId.observe(viewLifecycleOwner, Observer { errorMessageId: Int? ->
			view!!.findViewById<PhoneInputView>(R.id.passwordLoginPhoneInput).setPhoneNumberInputError(errorMessageId)
		})
		// The current country is pushed straight away as well, in addition to whatever
		// countryLiveData later delivers.
		loginBinding.phoneView.setSelectedCountry(phoneLoginViewModel.appConfigurationRepository.country)
	}

	/**
	 * Both fields are assigned in onCreateView; reading them earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var phoneLoginViewModel: PhoneLoginViewModel
	private lateinit var loginBinding: PhoneLoginBinding
	override fun onCountrySelected(country: Country) {
		phoneLoginViewModel.appConfigurationRepository.setCountry(country)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		fun newInstance() = PasswordLoginFragment()
	}
}
