/*
 * Shows a Mapbox map for a product report passed in the arguments, with a toolbar whose up button
 * navigates back. onCreateView binds ProductHistoryPresenter to the layout, starts the MapView,
 * requests the map asynchronously and registers for missing style images. initViews reads the
 * report or leaves the screen on failure. Each lifecycle callback forwards to the MapView, and
 * once the map is ready the presenter takes the view and map and supplies marker images on demand.
 */
package com.weltatix.client.ui.result.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.core.AppBarBinding
import app.core.BaseViewModel
import app.core.ProductHistoryPresenter
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.base.BaseViewModelFragment

class ScanResultMapFragment : BaseViewModelFragment<BaseViewModel>(), OnMapReadyCallback,
    MapView.OnStyleImageMissingListener {
    private lateinit var viewModel: ProductHistoryPresenter
    private lateinit var binding: AppBarBinding
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProviders.of(this).get(ProductHistoryPresenter::class.java)
        binding = AppBarBinding.inflate(inflater, container)
        binding.setModel(viewModel)

        // 初始化mapbox
        binding.mapView.apply {
            // The MapView must get onCreate, with the saved state, before getMapAsync; the later
            // lifecycle overrides continue this forwarding.
            onCreate(savedInstanceState)
            // onMapReady fires later, once the map is loaded.
            getMapAsync(this@ScanResultMapFragment)
            // Lets onStyleImageMissing add the marker icons the style asks for.
            addOnStyleImageMissingListener(this@ScanResultMapFragment)
        }
        (activity as BaseActivity?)?.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp)
            }
        }
        binding.toolbar.apply { setNavigationOnClickListener { findNavController().navigateUp() } }
        return binding.root
    }

    override fun initViews() {
        // A null bundle, a missing key or a wrong type all throw here, which ends in a toast and
        // navigating up.
        try {
            viewModel.productReport =
                arguments!!.getSerializable("checkProductReportArg") as CheckProductReport
        } catch (e: Exception) {
            showLongToast("Couldn't load product info")
            findNavController().navigateUp()
        }

    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView is destroyed with the fragment's view, mirroring its onCreate in
        // onCreateView.
        binding.mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    @SuppressLint("useChinaStyleVersion")
    override fun onMapReady(mapboxMap: MapboxMap) {
        viewModel.initialize(
            binding.mapView,
            mapboxMap
        )
    }

    /**
     * The id is the image name the style could not find.
     */
    override fun onStyleImageMissing(id: String) {
        viewModel.addMarkerImage(id)
    }
}
