/*
 * Shows the privacy policy and the terms as two swipeable tabs of web pages, with URLs chosen by
 * the app's configured language. onCreateView gets the AboutViewModel, hands it the navigation
 * controller and inflates the tab layout. initViews, which the base fragment calls once the view
 * exists, builds one WebViewFragment per URL and pairs it with a title at the same index. It then
 * wires the adapter to the pager and tab strip, and opens the tab named by the optional "tab_id"
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weltatix.client.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.web.WebViewFragment
import app.core.AboutViewModel
import app.core.BaseViewModel
import app.core.TabsLayoutBinding
import app.core.TabFragmentAdapter

class AboutFragment : BaseViewModelFragment<BaseViewModel>() {

    private lateinit var binding: TabsLayoutBinding
    private lateinit var viewModel: AboutViewModel

    /**
     * Returns the lateinit field, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        viewModel.navController = findNavController()

        binding = TabsLayoutBinding.inflate(inflater, container)
        // Gives the layout's data binding access to the view model.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun initViews() {
        val language = viewModel.appConfigurationRepository.language
        val resourceProvider = viewModel.resourceRepository

        // The two pages are built from the same language: one URL for the privacy page, the
        // other for the terms page.
        val privacyPolicyUrl = resourceProvider.getAboutPrivacyPolicyUrl(language)
        val termsUrl = resourceProvider.getAboutTermsUrl(language)

        val privacyFragment = WebViewFragment.newInstance(privacyPolicyUrl)
        val termsAndConditionsFragment =
            WebViewFragment.newInstance(termsUrl)

        // Order here sets the tab index: 0 is privacy, 1 is terms, which is what
        // PrivacyPolicyDialogFactory's tab_id values rely on.
        val fragmentList = listOf(privacyFragment, termsAndConditionsFragment)
        val privacyPolicyTitle = resourceProvider.getStringById(R.string.privacy_policy_label)
        val termsAndConditionsTitle =
            resourceProvider.getStringById(R.string.terms_and_conditions_label)

        // Must stay in the same order as fragmentList so each title labels its own page.
        val titleList = listOf(privacyPolicyTitle, termsAndConditionsTitle)

        // Child fragment manager is used because the pages live inside this fragment.
        val fragmentAdapter = TabFragmentAdapter(childFragmentManager, fragmentList, titleList)
        binding.viewPager.adapter = fragmentAdapter
        // Links the tab strip to the pager so tapping a tab and swiping stay in sync.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // No arguments or no "tab_id" both give 0, the privacy tab.
        val defaultPosition = arguments?.getInt("tab_id", 0) ?: 0
        // Only the upper bound is checked: with two pages, tab_id 1 opens terms, while 5 is
        // ignored and the pager stays on its first page.
        if (defaultPosition < fragmentAdapter.count) {
            binding.viewPager.currentItem = defaultPosition
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
