/*
 * Shows the details of one product that arrives as a serialized fragment argument. onCreateView
 * creates the view model and binding, hands the binding the model and a vertical list layout, and
 * installs the toolbar as the action bar with an up arrow. initViews then copies the title, link,
 * up to three photo URLs and the description rows into the view model's fields, so it needs
 * onCreateView to have assigned the lateinit view model first. Any failure while reading the
 * product leaves the screen and returns to the previous one.
 */
package com.weltatix.client.ui.result.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.BaseViewModel
import app.core.ProductInfoBinding
import app.core.ModelListAdapter
import app.core.ProductInfoViewModel
import com.weltatix.client.R
import com.weltatix.client.domain.model.ProductInfo
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.base.BaseViewModelFragment

class ProductInfoFragment : BaseViewModelFragment<BaseViewModel>() {
    private lateinit var viewModel: ProductInfoViewModel
    private lateinit var binding: ProductInfoBinding

    /**
     * Reading this before onCreateView has run throws, because the lateinit field is still
     * unassigned.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    @Nullable
    override fun onCreateView(@NonNull inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(ProductInfoViewModel::class.java)
        binding = ProductInfoBinding.inflate(inflater, container)
        binding.setModel(viewModel)
        binding.setLayoutManager(LinearLayoutManager(context))
        // The cast is to a nullable type, so when the fragment has no activity the toolbar setup
        // is skipped rather than crashing.
        val activity = activity as BaseActivity?
        activity?.let {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowHomeEnabled(true)
            it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp)
        }
        binding.toolbar.setNavigationOnClickListener({ findNavController().navigateUp() })
        return binding.root
    }

    override fun initViews() {
        try {
            // The key must match the one used by whoever builds the arguments; missing arguments
            // or another type throw here and land in the catch below.
            val productInfo = arguments!!.getSerializable("productInfoArgument") as ProductInfo
            viewModel.productTitle.set(productInfo.title)
            viewModel.productUrl.set(productInfo.productUrl)
            // Photos fill fixed slots in order: with two photos the first and second fields are
            // set and the third keeps its previous value.
            if (productInfo.photos.isNotEmpty()) {
                viewModel.firstPhotoUrl.set(productInfo.photos[0].url)
                if (productInfo.photos.size >= 2) {
                    viewModel.secondPhotoUrl.set(productInfo.photos[1].url)
                }
                if (productInfo.photos.size >= 3) {
                    viewModel.thirdPhotoUrl.set(productInfo.photos[2].url)
                }
            }
            val models = ArrayList<ModelListAdapter.Model>()
            for (d in productInfo.description) {
                // Rows with an empty type or value are dropped, so ("Color", "") never reaches the
                // list.
                if (d.type.isNotEmpty() && d.value.isNotEmpty()) {
                    models.add(ModelListAdapter.Model(d.type, d.value))
                }
            }
            viewModel.adapter.set(ModelListAdapter(models))
        } catch (e: Exception) {
            showLongToast("Couldn't load product info")
            findNavController().navigateUp()
        }
    }
}
