/*
 * Shows the user guide screen, bound to an AccountBalanceViewModel that is scoped to this fragment
 * and handed the navigation controller before binding. The status bar is tinted blue while the
 * screen is started and reset when it stops.
 */
package com.weltatix.client.ui.profile.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.weltatix.client.R
import androidx.navigation.fragment.findNavController
import app.core.AccountBalanceViewModel
import app.core.BaseViewModel
import app.core.UserGuideBinding
import com.weltatix.client.ui.base.BaseViewModelFragment

class UserGuideFragment : BaseViewModelFragment<BaseViewModel>() {

    private lateinit var viewModel: AccountBalanceViewModel
    private lateinit var binding: UserGuideBinding

    /**
     * Returns the lateinit field, so it throws UninitializedPropertyAccessException if called
     * before onCreateView has assigned it.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this)[AccountBalanceViewModel::class.java]
        viewModel.navController = findNavController()
        binding = UserGuideBinding.inflate(inflater, container)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setStatusBarColor(R.color.highlight_blue)
    }

    override fun onStop() {
        super.onStop()
        setStatusBarColor(R.color.primary_text_default_material_dark)
    }

    override fun initViews() {}
}
