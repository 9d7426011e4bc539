/*
 * Runs the SMS-code login screen on the same activity-scoped PhoneLoginViewModel. The submit
 * button asks the view model to send a code for the selected country's phone code and the typed
 * number. The resendCountdown value then drives the button's label and whether it can be pressed.
 * Country selection round-trips through appConfigurationRepository. smsCodeError restyles the code
 * input, errorMessageId marks the phone field, and loginSuccess triggers navigation. onCreateView
 * must run before initViews because initViews depends on the lateinit binding and view model.
 */
package com.weltatix.client.ui.login.sms

import android.os.Bundle
import android.util.Log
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
import app.core.InputFormBinding
import app.core.PhoneInputView
import app.core.PhoneLoginViewModel

class SmsLoginFragment : BaseViewModelFragment<PhoneLoginViewModel>(), PhoneInputView.CountrySelectedListener {

	override fun getViewModel(): PhoneLoginViewModel {
		return phoneLoginViewModel
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val activity = activity!!
		phoneLoginViewModel = ViewModelProviders.of(activity).get(PhoneLoginViewModel::class.java)
		loginBinding = InputFormBinding.inflate(inflater, container)
		loginBinding.setViewModel(phoneLoginViewModel)
		return loginBinding.root
	}

	override fun onPause() {
		super.onPause()
		view?.findViewById<PhoneInputView?>(R.id.smsLoginPhoneInput)?.countryDialog?.dismiss()
	}

	override fun initViews() {
		loginBinding.phoneView.setOnCountrySelectedListener(this)
		// A country must already be selected when the button is clicked, since selectedCountry!!
		// throws on null; the number is passed as typed.
		loginBinding.phoneView.setOnSubmitButtonClickListener(View.OnClickListener { view ->
			phoneLoginViewModel.requestSmsCode(
				loginBinding.phoneView.selectedCountry!!.phoneCode,
				loginBinding.phoneView.phoneNumber
			)
		})
		// The run block and labelled return only end the lambda after updating the picker.
		phoneLoginViewModel.appConfigurationRepository.countryLiveData.observe(viewLifecycleOwner, Observer { country: Country ->
			run {
				loginBinding.phoneView.setSelectedCountry(country)
				return@Observer
			}
		})
		// While a countdown runs, e.g. seconds = 30, the button reads "30 S" and is disabled. At 0
		// or below, it shows the default get-code text and is enabled again.
		phoneLoginViewModel.resendCountdown.observe(viewLifecycleOwner, Observer { seconds: Int ->
			if (seconds > 0) {
				loginBinding.phoneView.setSubmitButtonText("$seconds S")
				loginBinding.phoneView.setSubmitButtonEnabled(false)
			} else {
				loginBinding.phoneView.setSubmitButtonText(getString(R.string.phone_login_sms_get_code_btn_text))
				loginBinding.phoneView.setSubmitButtonEnabled(true)
			}
		})
		phoneLoginViewModel.loginSuccess.observe(viewLifecycleOwner, Observer { success: Boolean ->
			Log.d(TAG, "on login finished = $success")
			if (success) {
				navigateToMain()
			}
		})
		// On null, the error is disabled and the accent styling returns, but the previous message
		// string stays set. On non-null, the message comes from the string resource and the error
		// colour and style apply.
		phoneLoginViewModel.smsCodeError.observe(viewLifecycleOwner, Observer { errorId: Int? ->
			view!!.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout).isErrorEnabled = errorId != null
			if (errorId != null) {
				view!!.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout).error = getString(errorId)
			}
			val strokeColor = ContextCompat.getColor(
				context!!,
				if (errorId != null) R.color.error else R.color.accent
			)
			view!!.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout).boxStrokeColor = strokeColor
			val textAppearance =
				if (errorId != null) R.style.TextAppearance_TextInputLayout_Error else R.style.TextAppearance_TextInputLayout
			view!!.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout).setHintTextAppearance(textAppearance)
			view!!.findViewById<TextInputLayout>(R.id.smsLoginCodeInputLayout).setErrorTextAppearance(textAppearance)
		})
		phoneLoginViewModel.errorMessageId.observe(viewLifecycleOwner, Observer { errorMessageId: Int? ->
			view!!.findViewById<PhoneInputView>(R.id.smsLoginPhoneInput).setPhoneNumberInputError(errorMessageId)
		})
		// The picker is also seeded directly with the repository's current country, independent of
		// countryLiveData.
		loginBinding.phoneView.setSelectedCountry(phoneLoginViewModel.appConfigurationRepository.country)
	}

	private lateinit var phoneLoginViewModel: PhoneLoginViewModel
	/**
	 * Assigned in onCreateView, and read by initViews and the observers.
	 */
	private lateinit var loginBinding: InputFormBinding
	override fun onCountrySelected(country: Country) {
		phoneLoginViewModel.appConfigurationRepository.setCountry(country)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		/**
		 * Tag for the login-result debug log in initViews.
		 */
		private const val TAG = "SmsLoginFragment"

		fun newInstance() = SmsLoginFragment()
	}
}
