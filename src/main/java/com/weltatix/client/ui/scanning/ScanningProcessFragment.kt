/*
 * Runs the scanning screen. It shows four circles pulsing in a staggered loop and lets the view
 * model switch between that idle view and a stub fragment placed over it. onCreateView builds the
 * binding, the view model and the looping AnimatorSet, and hands the set to the view model.
 * initViews connects view-model live data to stub swapping, permission requests and navigation.
 * While no stub is shown, NFC tech-discovered intents from the event hub go to startProcessTag.
 * Between onResume and onPause, connectivity broadcasts trigger refreshFragment, and each resume
 * or permission result updates locationReady.
 */
package com.weltatix.client.ui.scanning

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.weltatix.client.R
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.custom.fragment.StubFragment
import app.core.BaseViewModel
import app.core.CircleProgressLayoutBinding
import app.core.ColorPulseAnimator
import app.core.EventLiveDataHub
import app.core.ScanningProcessViewModel
import app.core.StubScreens

class ScanningProcessFragment : BaseViewModelFragment<BaseViewModel>() {

    companion object {
        /**
         * This filter is shared by every instance. Any change in network, Wi-Fi, location provider
         * or NFC adapter state reaches connectionReceiver.
         */
        private val connectivityFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        }
        /**
         * Both permissions must be granted before locationReady becomes true, both on resume and
         * after a permission result.
         */
        private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * binding and viewModel are set in onCreateView. The receiver, the listeners and the observers
     * all read them, so none of these may run before the view exists.
     */
    private lateinit var binding: CircleProgressLayoutBinding

    private lateinit var viewModel: ScanningProcessViewModel

    /**
     * Holds the stub last passed to replaceWithFragment. An equal stub emitted again is only
     * shown, not committed a second time.
     */
    private var stubFragment: StubFragment? = null

    /**
     * Every matching broadcast asks the view model to recompute the screen, whatever the intent
     * carries.
     */
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            viewModel.refreshFragment()
        }
    }

    /**
     * Makes the stub container visible and removes the hub's NEW_INTENT live data, the one
     * hideStub observes for tags.
     */
    private fun showStub() {
        binding.frameContainer.visibility = View.VISIBLE
        Log.d("ScanProcessFragment", "showStub")
        EventLiveDataHub.removeLiveData(EventSubject.NEW_INTENT)
    }

    /**
     * Subscribes again on each call, bound to the view lifecycle. Each unconsumed event is marked
     * consumed even when it is not ACTION_TECH_DISCOVERED, so other intents are dropped. A missing
     * EXTRA_TAG still reaches startProcessTag as null.
     */
    private fun hideStub() {
        Log.d("ScanProcessFragment", "hideStub")
        binding.frameContainer.visibility = View.GONE
        EventLiveDataHub.observe(EventSubject.NEW_INTENT, viewLifecycleOwner, Observer { event ->
            if (!event.isConsumed) {
                with(event.value as Intent) {
                    if (NfcAdapter.ACTION_TECH_DISCOVERED == action) {
                        val tag: Tag? = getParcelableExtra(NfcAdapter.EXTRA_TAG)
                        viewModel.startProcessTag(tag)
                    }
                }
                event.isConsumed = true
            }
        })
    }

    /**
     * commitAllowingStateLoss lets a live-data emission that arrives after state was saved still
     * commit instead of throwing.
     */
    private fun replaceWithFragment(fragment: Fragment) {
        fragmentManager?.beginTransaction()?.replace(R.id.frame_container, fragment)?.addToBackStack(
            null
        )?.commitAllowingStateLoss()
    }

    override fun getViewModel(): BaseViewModel = viewModel

    private lateinit var stubFragmentFactory: StubScreens

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All four circles and four rows start fully transparent.
        binding = CircleProgressLayoutBinding.inflate(inflater, container)
        binding.progressOne.alpha = 0f
        binding.progressThree.alpha = 0f
        binding.progressTwo.alpha = 0f
        binding.progressFour.alpha = 0f
        binding.firstRow.alpha = 0f
        binding.secondRow.alpha = 0f
        binding.fourthRow.alpha = 0f
        binding.fifthRow.alpha = 0f
        // The view model is scoped to this fragment, so it outlives a recreated view. That is why
        // onDestroyView cancels the set it stores.
        viewModel = ViewModelProviders.of(this)[ScanningProcessViewModel::class.java]
        val animatorSet = AnimatorSet()
        animatorSet.startDelay = 2500
        val colorFrom = ContextCompat.getColor(context!!, R.color.baby_powder)
        val colorTo = ContextCompat.getColor(context!!, R.color.baby_powder_dim)
        val progressFourPulse = ColorPulseAnimator.createColorPulse(
            binding.progressFour, colorFrom, colorTo
        )
        val progressTwoPulse = ColorPulseAnimator.createColorPulse(
            binding.progressTwo, colorFrom, colorTo
        )
        val progressThreePulse = ColorPulseAnimator.createColorPulse(
            binding.progressThree, colorFrom, colorTo
        )
        val progressOnePulse = ColorPulseAnimator.createColorPulse(
            binding.progressOne, colorFrom, colorTo
        )
        // play() without with/after starts all four pulses together, so only these delays stagger
        // them. After the set's delay, four starts at 0 ms, two at 50, three at 100 and one at
        // 150.
        progressTwoPulse.startDelay = 50
        progressThreePulse.startDelay = 100
        progressOnePulse.startDelay = 150

        animatorSet.play(progressFourPulse)
        animatorSet.play(progressTwoPulse)
        animatorSet.play(progressThreePulse)
        animatorSet.play(progressOnePulse)

        // Pausing resets every circle to colorFrom, so no circle stays frozen at a dim shade
        // partway through a pulse.
        animatorSet.addPauseListener(object : Animator.AnimatorPauseListener {
            override fun onAnimationResume(animator: Animator) {}

            override fun onAnimationPause(animator: Animator) {
                binding.progressOne.animate().cancel()
                binding.progressThree.animate().cancel()
                binding.progressTwo.animate().cancel()
                binding.progressFour.animate().cancel()
                binding.progressOne.setBackgroundColor(colorFrom)
                binding.progressThree.setBackgroundColor(colorFrom)
                binding.progressTwo.setBackgroundColor(colorFrom)
                binding.progressFour.setBackgroundColor(colorFrom)
            }
        })

        // Cancelling, as onDestroyView does, applies the same reset as pausing.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {
                binding.progressOne.animate().cancel()
                binding.progressThree.animate().cancel()
                binding.progressTwo.animate().cancel()
                binding.progressFour.animate().cancel()
                binding.progressOne.setBackgroundColor(colorFrom)
                binding.progressThree.setBackgroundColor(colorFrom)
                binding.progressTwo.setBackgroundColor(colorFrom)
                binding.progressFour.setBackgroundColor(colorFrom)
            }

            override fun onAnimationStart(animator: Animator) {}
        })

        // restart the pulse whenever the set finishes, unless it was cancelled
        animatorSet.addListener(object : Animator.AnimatorListener {
            // onAnimationStart clears this flag, so a later start() on the same set resumes
            // looping after a cancel.
            private var cancelled = false

            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // Restarting from onAnimationEnd makes the set loop, and each restart waits the
                // 2500 ms startDelay again before pulsing. A cancel also ends the set, and then it
                // stays stopped.
                if (!cancelled) animator.start()
            }

            override fun onAnimationCancel(animator: Animator) {
                cancelled = true
            }

            override fun onAnimationStart(animator: Animator) {
                cancelled = false
            }
        })
        // The set is stored in the view model so onDestroyView can reach it through the view model
        // rather than a local reference.
        viewModel.animator.set(animatorSet)
        animatorSet.start()
        binding.setContext(context)
        // This is the prompt shown before any tag is read.
        viewModel.statusText.set("attach device to label for start scanning process")
        binding.setViewModel(viewModel)
        // findNavController throws unless the fragment sits in a NavHost. The cast fails if the
        // host activity is not a BaseActivity.
        stubFragmentFactory = StubScreens(activity as BaseActivity, findNavController())
        viewModel.host = stubFragmentFactory

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The receiver is unregistered after onPause, so this refresh catches changes made while
        // the fragment was stopped.
        viewModel.refreshFragment()
    }

    override fun initViews() {
        viewModel.navController = findNavController()
        binding.logoImage.setOnClickListener {
            activity?.onBackPressed()
        }
        // A null emission hides the stub and starts listening for tags. A non-null one replaces
        // the stub only when it differs from the current one, then shows it.
        viewModel.stubLiveData.observe(viewLifecycleOwner, Observer {
            val stubFragment = it
            Log.d("ScanProcessFragment", "new stub received: ${stubFragment.toString()}")
            if (stubFragment != null) {
                if (stubFragment != this.stubFragment) {
                    replaceWithFragment(stubFragment)
                    this.stubFragment = stubFragment
                }
                showStub()
            } else {
                hideStub()
            }
        })
        // Only code 10000 is handled. It doubles as the request code matched in
        // onRequestPermissionsResult, and all other values are ignored.
        viewModel.dialogEvent.observe(viewLifecycleOwner, Observer {
            when (it) {
                null -> return@Observer

                10000 -> {
                    requestPermissions(locationPermissions, 10000)
                }
            }
        })
        // Each report opens the product detail screen, carrying the report as a Serializable under
        // "check_product_report_obj".
        viewModel.productReportEvent.observe(viewLifecycleOwner, Observer {
            findNavController().navigate(
                R.id.action_scanning_process_to_product_custom_detail,
                Bundle().apply {
                    putSerializable("check_product_report_obj", it)
                })
        })
        // A new listener is added on every initViews call, and it only logs the destination.
        findNavController().addOnDestinationChangedListener(NavController.OnDestinationChangedListener { controller, destination, arguments ->
            Log.d("ScanProcessFragment", destination.toString())
        })
        viewModel.refreshAll()
        viewModel.showProgressViews()
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException. activity!! throws if
        // the fragment is detached.
        activity!!.registerReceiver(connectionReceiver, connectivityFilter)
        Log.d("ScanProcessFragment", "check location permissions is granted")
        // The check is repeated on every resume, so a permission granted or revoked in system
        // settings is picked up.
        viewModel.locationReady.set(
            locationPermissions.all {
                ContextCompat.checkSelfPermission(
                    getBaseActivity()!!, it
                ) == PackageManager.PERMISSION_GRANTED
            }
        )
    }

    override fun onPause() {
        super.onPause()
        activity!!.unregisterReceiver(connectionReceiver)
    }

    /**
     * Both circle listeners react to this cancel: the first resets the colors and the second stops
     * the restart in onAnimationEnd.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The pulse set holds this view's circles; it stops with the view.
        viewModel.animator.get()?.cancel()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // A dialog dismissed without an answer gives an empty grantResults, which fails the
            // size check, so locationReady becomes false.
            10000 ->
                viewModel.locationReady.set(
                    locationPermissions.size == grantResults.size &&
                        grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                )
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
