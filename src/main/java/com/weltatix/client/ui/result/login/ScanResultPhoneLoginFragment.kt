/*
 * Shows a two-tab login screen, password and SMS, and reacts when a phone login succeeds.
 * onCreateView creates the view model, gives it the nav controller and the scan action id from the
 * arguments, and inflates the tabs layout. initViews then fills the pager, picks the starting tab
 * and wires the back icon. Only while the fragment is resumed does it observe SUCCESS_PHONE_LOGIN
 * on the event hub. It passes the first unconsumed event to the view model on the main dispatcher
 * and drops that subject's live data again in onPause.
 */
package com.weltatix.client.ui.result.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import app.core.BaseViewModel
import app.core.ConsumableEvent
import app.core.EventLiveDataHub
import app.core.FragmentTabAdapter
import app.core.ScanResultPhoneLoginViewModel
import app.core.TabsBinding
import app.core.scope
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.base.BaseFragment
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.login.password.PasswordLoginFragment
import com.weltatix.client.ui.login.sms.SmsLoginFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanResultPhoneLoginFragment : BaseViewModelFragment<BaseViewModel>() {
    private lateinit var viewModel: ScanResultPhoneLoginViewModel
    private lateinit var binding: TabsBinding
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProviders.of(this).get(ScanResultPhoneLoginViewModel::class.java)
        // The nav controller and scan action id are set here, before onResume registers the
        // observer that can call onSuccessPhoneLogin.
        viewModel.navController = findNavController()
        viewModel.scanActionId = arguments?.getString("client_scan_action_id")
        binding = TabsBinding.inflate(inflater, container)

        binding.setText(getString(R.string.app_scanresult_loginorregister))
        return binding.root
    }

    override fun initViews() {
        // A missing bundle or key gives 0, the password tab; 1 selects the SMS tab.
        val tabId = arguments?.getInt("phone_login_tab_id") ?: 0
        binding.viewPager.adapter = FragmentTabAdapter(
            fm = childFragmentManager,
            fragments = listOf<BaseFragment>(PasswordLoginFragment(), SmsLoginFragment()),
            titles = listOf(
                getString(R.string.app_login_tab_password),
                getString(R.string.app_login_tab_sms)
            )
        )
        binding.tabLayout.setupWithViewPager(view?.findViewById<ViewPager>(R.id.view_pager))
        // This is set after the adapter is attached, so an index of 0 or 1 lands on an existing
        // page.
        binding.viewPager.currentItem = tabId

        // 返回
        binding.iconView.setImageResource(R.drawable.ic_chevron_left_black_24dp)
        binding.iconView.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new observer is added on each resume, and onPause removes the subject's live data, so
        // events arrive only while this screen is in front.
        EventLiveDataHub.observe(
            EventSubject.SUCCESS_PHONE_LOGIN,
            viewLifecycleOwner,
            PhoneLoginResultObserver(this)
        )
    }

    override fun onPause() {
        super.onPause()
        EventLiveDataHub.removeLiveData(EventSubject.SUCCESS_PHONE_LOGIN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The observer keeps a fragment reference to reach its view model, and it uses the isConsumed
     * flag so a redelivered event is handled once.
     */
    private class PhoneLoginResultObserver(
        private val fragment: ScanResultPhoneLoginFragment
    ) : Observer<ConsumableEvent> {

        override fun onChanged(event: ConsumableEvent) {
            if (!event.isConsumed) {
                val viewModel = fragment.viewModel
                // The cast throws if the event carries anything other than an Account.
                val value = event.value as Account
                Dispatchers.scope.launch(Dispatchers.Main) {
                    viewModel.onSuccessPhoneLogin()
                }
                // Marked right after launching, before onSuccessPhoneLogin has run.
                event.isConsumed = true
            }
        }
    }
}
