/*
 * Shows the profile screen bound to a ProfileViewModel and turns two Boolean events from the view
 * model into showing or dismissing a rate-the-app dialog and a no-network dialog. The no-network
 * dialog is built on first use, and its buttons open the wireless settings or the phone dialer
 * through the listener classes. While the fragment is resumed, a broadcast receiver watches
 * connectivity and Wi-Fi state changes and closes the no-network dialog once a network is
 * available. Registering in onResume must stay paired with unregistering in onPause.
 */
package com.weltatix.client.ui.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltatix.client.R
import app.core.BaseViewModel
import app.core.CustomDialog
import app.core.FragmentProfileBinding
import app.core.KeyguardHelper
import app.core.ProfileViewModel
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.custom.dialog.RateOurAppDialog

class ProfileFragment : BaseViewModelFragment<BaseViewModel>() {

    private lateinit var binding: FragmentProfileBinding
    private lateinit var viewModel: ProfileViewModel

    /**
     * Created on the first true rateDialogEvent and then reused, so later events show the same
     * instance again.
     */
    private var rateDialog: RateOurAppDialog? = null
    /**
     * Built only when first read. dismissNoInternetDialog reads it too, so a network broadcast can
     * build the dialog even if it was never shown.
     */
    private val noInternetDialog = lazy { createNoInternetDialog() }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the same view model survives view recreation while the
        // fragment lives.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        viewModel.navController = activity?.findNavController(R.id.main_nav_host)
        binding = FragmentProfileBinding.inflate(inflater, container)
        binding.viewModel = viewModel
        binding.menuList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun initViews() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so no
        // dialog is shown against a dead view.
        viewModel.rateDialogEvent.observe(viewLifecycleOwner, Observer { show: Boolean ->
            if (show) {
                if (rateDialog == null) {
                    rateDialog = RateOurAppDialog()
                }
                rateDialog?.show(childFragmentManager, "RateOurAppDialog")
            } else {
                // Does nothing if the dialog was never created.
                rateDialog?.dismiss()
            }
        })
        viewModel.noInternetDialogEvent.observe(viewLifecycleOwner, Observer { show: Boolean ->
            if (show) {
                noInternetDialog.value.show()
            } else {
                dismissNoInternetDialog()
            }
        })
    }

    /**
     * Builds the dialog shown when there is no network connection.
     *
     * @return dialog
     */
    private fun createNoInternetDialog(): CustomDialog {

        // Needs the fragment to be attached; context!! throws otherwise.
        val builder = CustomDialog.Builder(context!!)
        builder.setIcon(R.drawable.ic_no_internet)
        builder.setTitle()
        builder.setMessage()
        builder.setPositiveButtonText()
        builder.setNegativeButtonText()
        builder.setCancelable(true)
        builder.setPositiveButtonListener(WirelessSettingsListener(this))
        builder.setNegativeButtonListener(DialListener(this))
        builder.setCancelable(false)

        return builder.dialog
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // Registered on every resume; a second registration without the matching unregister in
        // onPause would leave a duplicate receiver.
        requireActivity().registerReceiver(networkReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Closes the rate dialog whenever the screen leaves the foreground. The no-network dialog
        // is left as it is.
        rateDialog?.dismiss()
        requireActivity().unregisterReceiver(networkReceiver)
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The receiver only ever hides the dialog when a network comes back. Showing it is
            // left to noInternetDialogEvent.
            if (KeyguardHelper.isNetworkAvailable(context!!)) {
                dismissNoInternetDialog()
            }
        }
    }

    fun dismissNoInternetDialog() {
        // The isShowing check makes a repeated dismiss call harmless.
        if (noInternetDialog.value.isShowing) {
            noInternetDialog.value.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
