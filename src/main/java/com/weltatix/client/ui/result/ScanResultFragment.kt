/*
 * Displays the outcome of a product check, passed in as a serialized CheckProductReport argument,
 * together with a map. onCreateView fills a fragment-scoped ScanResultViewModel from the report
 * only while its report is still null, so a recreated view reuses the state already held there. It
 * then inflates the binding and starts the MapView. initViews reads the account again to show
 * either the balance area or the login button in both MotionLayout constraint sets. The lifecycle
 * callbacks forward each stage to the MapView, and the status bar colour stored in the view model
 * is applied on resume and reset on stop.
 */
package com.weltatix.client.ui.result

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.weltatix.client.R
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AmountFormat
import app.core.ScanResultViewModel.DialSupportClickListener
import app.core.BaseViewModel
import app.core.ScanResultBaseBinding
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import app.core.ProductDetailsAdapter
import app.core.ScanResultViewModel.ProductInfoClickListener
import app.core.ScanResultViewModel.ScanItemClickListener
import app.core.ScanResultViewModel
import app.core.TimelineAdapter
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.ui.base.BaseViewModelFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own map-ready and missing-style-image callback, so both map events are routed back
 * into the view model.
 */
class ScanResultFragment : BaseViewModelFragment<BaseViewModel>(), OnMapReadyCallback, MapView.OnStyleImageMissingListener {

    private lateinit var viewModel: ScanResultViewModel
    private lateinit var binding: ScanResultBaseBinding

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the view model and the fields filled below outlive view
        // recreation while the fragment exists.
        viewModel = ViewModelProviders.of(this).get(ScanResultViewModel::class.java)
        viewModel.navController = findNavController()

        // Throws if arguments are absent or the entry is not a CheckProductReport, so the
        // navigating screen must supply this key.
        val reportObj = arguments!!.getSerializable("check_product_report_obj")
                as CheckProductReport

        // --- 初始化布局数据 (只执行一次防止重复刷新) ---
        if (viewModel.report == null) {
            // Setting report first marks the view model as filled, so later onCreateView calls
            // skip this whole block.
            viewModel.report = reportObj
            val toolbarTitle = viewModel.resourceRepository.getStringById(R.string.scan_result_title)
            val profile = viewModel.accountRepository.getAccount()

            // A null account takes the else branch and only flags unauthorized, leaving the title,
            // lists and colours unset.
            if (profile != null) {
                viewModel.guest.set(profile.isGuest)
                viewModel.visible.set(!profile.isGuest)

                val clientInfo = reportObj.client
                if (clientInfo != null) {
                    // Uses the client's city when it is non-empty; a null client, null city or
                    // empty city falls back to the generic scan-result title.
                    clientInfo.city?.takeIf { it.isNotEmpty() }?.let { viewModel.title.set(it) }
                            ?: run { viewModel.title.set(toolbarTitle) }
                } else {
                    viewModel.title.set(toolbarTitle)
                }

                // 钱包金额逻辑
                val walletAmount = if (profile.isGuest) {
                    toolbarTitle
                } else {
                    // A non-guest gets the formatted wabi balance; a missing client or balance
                    // falls back to the title string, which then serves as a no-amount marker.
                    reportObj.client?.balance?.let { AmountFormat.format(it.wabi) } ?: toolbarTitle
                }
                // Only a formatted amount gets the unit suffix appended; the title marker is shown
                // unchanged, as it is for every guest.
                val walletDisplay = if (walletAmount != toolbarTitle) {
                    walletAmount + viewModel.resourceRepository.getStringById(R.string.wallet_unit_suffix)
                } else {
                    walletAmount
                }
                viewModel.subtitle.set(walletDisplay)

                val resourceRepository = viewModel.resourceRepository
                // Authentic and sealed uses the sealed colour and authentic and opened uses the
                // opened colour. FAKE and ON_INVESTIGATION use the not-authentic colour. An
                // authentic report needs non-null productInfo here.
                viewModel.textColor.set(
                    if (reportObj.status == CheckProductReport.Status.AUTHENTIC && reportObj.productInfo!!.isOpened == false) {
                        resourceRepository.getColor(R.color.status_authentic_sealed)
                    } else if (reportObj.status == CheckProductReport.Status.AUTHENTIC) {
                        if (reportObj.productInfo!!.isOpened) resourceRepository.getColor(R.color.status_authentic_opened)
                        else resourceRepository.getColor(R.color.status_not_authentic)
                    } else {
                        resourceRepository.getColor(R.color.status_not_authentic)
                    }
                )

                // Used as an expression with no else branch, so it compiles only while every
                // Status value is listed.
                viewModel.rewardsText.set(
                    when (reportObj.status) {
                        CheckProductReport.Status.AUTHENTIC -> viewModel.resourceRepository.getStringById(R.string.status_authentic)
                        CheckProductReport.Status.FAKE -> viewModel.resourceRepository.getStringById(R.string.status_fake)
                        CheckProductReport.Status.ON_INVESTIGATION -> viewModel.resourceRepository.getStringById(R.string.status_under_investigation)
                    }
                )

                // Only authentic reports get an icon, chosen by opened or sealed; the other
                // statuses set it to null.
                viewModel.icon.set(
                    when (reportObj.status) {
                        CheckProductReport.Status.AUTHENTIC -> {
                            val isOpened = reportObj.productInfo!!.isOpened
                            if (isOpened) viewModel.resourceRepository.getDrawable(R.mipmap.ic_result_opened) else viewModel.resourceRepository.getDrawable(R.mipmap.ic_result_sealed)
                        }
                        else -> null
                    }
                )

                // Evaluated for every status, so productInfo must be non-null even for FAKE or
                // ON_INVESTIGATION reports, or the !! throws.
                viewModel.statusText.set(if (reportObj.productInfo!!.isOpened) viewModel.resourceRepository.getStringById(R.string.package_opened) else viewModel.resourceRepository.getStringById(R.string.package_sealed))

                val details = reportObj.productInfo!!
                val items = mutableListOf<ProductDetailsAdapter.DisplayItem>()

                // Opened products get a support-dial badge and a disclaimer before the product
                // row, giving three items; sealed products show only the product row, one item.
                if (details.isOpened) {
                    items.add(ProductDetailsAdapter.BadgeModel(onClickListener = DialSupportClickListener(viewModel)))
                    items.add(ProductDetailsAdapter.DisclaimerModel(viewModel.resourceRepository.getStringById(R.string.disclaimer_opened_product)))
                }
                // The click listener receives this same list, whose contents are copied into the
                // adapter below.
                items.add(ProductDetailsAdapter.ProductInfoModel(details.iconUrl, viewModel.resourceRepository.getStringById(R.string.product_info_title), details.title, ProductInfoClickListener(viewModel, items)))

                // Replaces the adapter's contents in place and redraws the whole list.
                viewModel.scanAdapter.apply {
                    this.items.clear()
                    this.items.addAll(items)
                    notifyDataSetChanged()
                }

                // Copied into a new ArrayList before being handed to the coroutine below.
                val allRewards = ArrayList(
                    viewModel.buildRewardItems(profile.isGuest, reportObj.rewards)
                )
                // Launched on the main dispatcher in viewModelScope. The rewards list is therefore
                // set after this dispatch rather than inline, and the call is cancelled if the
                // view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.setRewardsList(allRewards)
                }

                // Builds a new timeline adapter from the report history and publishes it through
                // the observable field.
                val timeAdapter = TimelineAdapter(viewModel.buildScanItems(reportObj.history))
                timeAdapter.listener = ScanItemClickListener(viewModel)
                viewModel.timelineAdapter.set(timeAdapter)

                // Held as LiveData so that initViews can observe it and onResume can reapply it;
                // non-authentic reports use the platform dark red.
                viewModel.statusBarColor.value = if (reportObj.status == CheckProductReport.Status.AUTHENTIC) {
                    if (reportObj.productInfo!!.isOpened) R.color.status_bar_authentic_opened else R.color.status_bar_authentic_sealed
                } else {
                    android.R.color.holo_red_dark
                }
            } else {
                // 未授权
                viewModel.unauthorized.value = true
            }
        }

        // --- 布局加载 ---
        binding = ScanResultBaseBinding.inflate(inflater, container)
        // Each of the three RecyclerViews needs a layout manager before it can lay out items.
        binding.secondaryList.layoutManager = LinearLayoutManager(context)
        binding.gridView.layoutManager = LinearLayoutManager(context)
        binding.listView.layoutManager = LinearLayoutManager(context)

        // Navigates up one destination in the nav graph.
        binding.closeButton.setOnClickListener {
            findNavController().navigateUp()
        }
        // Binds after the view model fields are set, whether they were filled just above or kept
        // from an earlier view.
        binding.setModel(viewModel)

        // 初始化地图
        binding.mapView.onCreate(savedInstanceState)
        // mapView.onCreate must run before getMapAsync; onMapReady below is called once the map is
        // available.
        binding.mapView.getMapAsync(this)
        // Registers this fragment so onStyleImageMissing is called.
        binding.mapView.addOnStyleImageMissingListener(this)

        return binding.root
    }

    /**
     * Reads the account again instead of the view model's guest flag, and treats a missing account
     * as a guest.
     */
    override fun initViews() {
        // 观察状态栏颜色
        viewModel.statusBarColor.observe(viewLifecycleOwner, Observer<Int> { colorRes ->
            setStatusBarColor(colorRes)
        })

        // 未登录时按访客处理
        val profile = viewModel.accountRepository.getAccount()
        val isGuest = profile?.isGuest ?: true

        // 1. 设置余额区域的显隐
        val visValue = if (isGuest) ConstraintSet.INVISIBLE else ConstraintSet.VISIBLE

        // Visibility is written into both the start and the end constraint set, so the balance
        // area keeps the same state at either end of the transition.
        val startSet = binding.motionLayout.getConstraintSet(R.id.start)
        if (startSet != null) {
            startSet.setVisibility(binding.container.id, visValue)
        }

        val endSet = binding.motionLayout.getConstraintSet(R.id.end)
        if (endSet != null) {
            endSet.setVisibility(binding.container.id, visValue)
        }

        // 2. 设置登录按钮的显隐
        val actionStartSet = binding.motionLayout.getConstraintSet(R.id.start)
        if (actionStartSet != null) {
            // The login button is the reverse of the balance area: it is visible, clickable and
            // focusable only for guests.
            actionStartSet.setVisibility(binding.btnLogin.id, if (isGuest) ConstraintSet.VISIBLE else ConstraintSet.INVISIBLE)
            binding.btnLogin.isClickable = isGuest
            binding.btnLogin.isFocusable = isGuest
        }

        val actionEndSet = binding.motionLayout.getConstraintSet(R.id.end)
        if (actionEndSet != null) {
            actionEndSet.setVisibility(binding.btnLogin.id, if (isGuest) ConstraintSet.VISIBLE else ConstraintSet.INVISIBLE)
            binding.btnLogin.isClickable = isGuest
            binding.btnLogin.isFocusable = isGuest
        }
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle stage is forwarded to the MapView, which relies on these calls to manage
        // its rendering and resources.
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // Update status bar on return
        viewModel.statusBarColor.value?.let { setStatusBarColor(it) }
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
        // Resets the status bar to a fixed colour while the screen is stopped; onResume reapplies
        // the stored colour.
        setStatusBarColor(androidx.media.R.color.primary_text_default_material_dark)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroyed together with the view, because the next onCreateView inflates a new binding
        // and MapView.
        binding.mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    // --- Map Callbacks ---

    @SuppressLint("useChinaStyleVersion")
    override fun onMapReady(mapboxMap: MapboxMap) {
        // Turns off every gesture, the compass and the logo, so the map only displays content and
        // cannot be moved.
        mapboxMap.uiSettings.apply {
            isRotateGesturesEnabled = false
            isZoomGesturesEnabled = false
            isScrollGesturesEnabled = false
            isTiltGesturesEnabled = false
            isCompassEnabled = false
            isLogoEnabled = false
        }
        // Further map setup happens in the view model, which receives both the view and the map.
        viewModel.initialize(binding.mapView, mapboxMap)
    }

    override fun onStyleImageMissing(id: String) {
        // Called when the style requests an image id it lacks; the view model adds the marker
        // image for that id.
        viewModel.addMarkerImage(id)
    }
}
