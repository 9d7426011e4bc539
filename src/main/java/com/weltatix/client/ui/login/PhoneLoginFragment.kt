/*
 * Hosts phone login as two tabs, password and SMS, and sends a successful phone login on to a
 * set-password dialog, a biometric step or the main screen. onCreateView must run before initViews
 * because it sets the lateinit viewModel and binding that initViews fills from the fragment
 * arguments. Both tabs get copies of the same phone number and country, and the view model
 * receives them too. While the fragment is resumed, LoginStateObserver listens on the
 * SUCCESS_PHONE_LOGIN subject and turns each new Account event into a view model signal. The
 * loginSuccess observer in initViews then calls navigateToMain.
 */
package com.weltatix.client.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.core.FingerprintChecker
import app.core.CancelDialogConfig
import app.core.SetPasswordDialog
import app.core.ConsumableEvent
import app.core.EventLiveDataHub
import app.core.FragmentTabAdapter
import app.core.PhoneLoginViewModel
import app.core.TabsBinding
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.base.BaseFragment
import com.weltatix.client.ui.login.password.PasswordLoginFragment
import com.weltatix.client.ui.login.sms.SmsLoginFragment

class PhoneLoginFragment : LoginWithBiometricAuthFragment<PhoneLoginViewModel>() {

    /**
     * Set in onCreateView, then read by getViewModel and directly by LoginStateObserver.
     */
    private lateinit var viewModel : PhoneLoginViewModel
    override fun getViewModel(): PhoneLoginViewModel {
        return viewModel
    }
    private lateinit var binding: TabsBinding

    override fun initViews() {
        // Missing arguments fall back to tab index 0, an empty number and "CN". tabId is the pager
        // index in the order built below, so 0 is password and 1 is SMS.
        val tabId = arguments?.getInt("phone_login_tab_id") ?: 0
        val number = arguments?.getString("phone_number") ?: ""
        val countryCode = arguments?.getString("country") ?: "CN"

        binding.setText(this.getString(R.string.login))
        binding.viewPager.adapter = FragmentTabAdapter(
            childFragmentManager,
            listOf<BaseFragment>(PasswordLoginFragment.newInstance().also {
                // Each child gets its own Bundle, so the two tabs never share one arguments
                // object.
                it.arguments = Bundle().apply {
                    if (number != null) {
                        putString("phone_number", number)
                    }
                    if (countryCode != null) {
                        putString("country", countryCode)
                    }
                }
            }, SmsLoginFragment.newInstance().also {
                it.arguments = Bundle().apply {
                    if (number != null) {
                        putString("phone_number", number)
                    }
                    if (countryCode != null) {
                        putString("country", countryCode)
                    }
                }
            }),
            listOf<String>(getString(R.string.password_login), getString(R.string.sms_login))
        )
        // Links the tabs to the pager found in the root view, then selects the tab given by the
        // arguments.
        binding.tabLayout.setupWithViewPager(binding.root.findViewById<ViewPager>(R.id.view_pager))
        binding.viewPager.currentItem = tabId
        binding.iconView.setOnClickListener {
            viewModel.signInAsGuest()
        }

        // Navigation happens only on true, and a false value is ignored.
        viewModel.loginSuccess.observe(
            viewLifecycleOwner,
            Observer<Boolean> { isFinished ->
                if (isFinished) {
                    navigateToMain()
                }
            })

        viewModel.phoneNumber.set(number)
        // If no country matches, viewModel.country keeps whatever value it already held.
        val countryItem = viewModel.resourceRepository.findCountryByPhoneCode(countryCode)
        if (countryItem != null) {
            viewModel.country.set(countryItem)
        }
    }

    /**
     * Turns a SUCCESS_PHONE_LOGIN event into the next login step. The event value must be an
     * Account because it is cast with as.
     */
    class LoginStateObserver(
        private val fragment: PhoneLoginFragment
    ) : Observer<ConsumableEvent> {
        override fun onChanged(event: ConsumableEvent) {
            // Consumed events are skipped, so registering again in onResume does not replay a
            // login that was already handled.
            if (!event.isConsumed) {
                val viewModel: PhoneLoginViewModel = fragment.viewModel
                val account: Account = event.value as Account
                if (!account.isGuest) {
                    // A non-guest without a password is asked to set one. If dialogProvider is
                    // null, no dialog appears, but the event is still marked consumed below.
                    if (!account.hasPassword) {
                        val dialogProvider: CancelDialogConfig? = viewModel.dialogProvider
                        if (dialogProvider != null) {
                            val setPasswordListener = PhoneLoginViewModel.NewPasswordListener(viewModel)

                            val listener: DialogInterface.OnCancelListener = PhoneLoginViewModel.CancelListener(viewModel)
                            // The dialog uses the provider's context, and its save and cancel
                            // callbacks are view model listeners, so the view model handles the
                            // outcome.
                            val builder: SetPasswordDialog.SetPasswordBuilder = SetPasswordDialog.SetPasswordBuilder(dialogProvider.context)
                            builder.title = builder.context.getString(R.string.new_password)
                            builder.positiveText = builder.context.getString(R.string.save)
                            builder.negativeText = builder.context.getString(R.string.cancel)
                            builder.changeListener = setPasswordListener
                            builder.cancelListener = listener
                            SetPasswordDialog(builder.context, builder).show()
                        }
                    } else {
                        val biometricAuthState: FingerprintChecker =
                                viewModel.fingerprintChecker
                        if (biometricAuthState.isEnabled) {
                            // biometricDialogEvent is set instead of loginSuccess, so navigation waits for the
                            // biometric step.
                            viewModel.biometricDialogEvent.value = true
                        } else {
                            viewModel.loginSuccess.value = true
                        }
                    }
                } else {
                    // Guests skip both the password check and the biometric check.
                    viewModel.loginSuccess.value = true
                }
                // Reached on every branch, including when no dialog was shown.
                event.isConsumed = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("PhoneLoginFragment", "onCreateView()")
        // Activity scope keeps the same PhoneLoginViewModel across view recreation. activity!! and
        // context!! throw if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(PhoneLoginViewModel::class.java)
        viewModel.dialogProvider = CancelDialogConfig(context!!)
        binding = TabsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registers a new LoginStateObserver on each resume, tied to the view lifecycle.
        EventLiveDataHub.observe(EventSubject.SUCCESS_PHONE_LOGIN, viewLifecycleOwner, LoginStateObserver(this))

    }

    override fun onPause() {
        super.onPause()
        // Removing this subject's LiveData on pause means login events reach this fragment only
        // between onResume and onPause.
        EventLiveDataHub.removeLiveData(EventSubject.SUCCESS_PHONE_LOGIN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
