/*
 * Builds a tabbed legal screen in which each tab is a WebViewFragment showing one URL from the
 * view model's resource repository. Each fragment is paired with a title, and both lists feed a
 * TabFragmentAdapter behind the view pager. onCreateView must run before initViews, because it
 * assigns the view model and binding that initViews reads. The configured language decides which
 * tabs exist, and an optional tab_id argument picks the page shown first.
 */
package com.weltatix.client.ui.terms

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.core.BaseViewModel
import app.core.TabsLayoutBinding
import app.core.TabFragmentAdapter
import app.core.TermsViewModel
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.web.WebViewFragment
import java.util.Locale

class TermsFragment: BaseViewModelFragment<BaseViewModel>() {
    override fun getViewModel(): BaseViewModel = viewModel

    private lateinit var viewModel: TermsViewModel

    private lateinit var binding: TabsLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The NavController is set on the view model before the binding is inflated, so the layout
        // receives a view model that already holds it.
        viewModel = ViewModelProviders.of(this).get(TermsViewModel::class.java).apply {
            navController = findNavController()
        }

        binding = TabsLayoutBinding.inflate(inflater, container).also {
            it.viewModel = viewModel
        }
        return binding.root
    }

    override fun initViews() {
        val resourceProvider = viewModel.resourceRepository
        val lang = viewModel.appConfigurationRepository.language

        // Locale.CHINA.language is "zh". A "zh" setting yields three pages (terms, open source,
        // privacy), and any other language yields a single privacy page, so the titles list below
        // must branch on the same test.
        val fragments = if (lang == Locale.CHINA.language)
            listOf(
                    WebViewFragment.newInstance(resourceProvider.getTermsUrl(lang)),
                    WebViewFragment.newInstance(resourceProvider.getOpenSourceUrl(lang)),
                    WebViewFragment.newInstance(resourceProvider.getPrivacyPolicyUrl(lang)))
        else
            listOf(WebViewFragment.newInstance(resourceProvider.getPrivacyPolicyUrl(lang)))


        // The order must match the fragments list above: terms, open source, privacy.
        val titles = if (lang == Locale.CHINA.language)
            listOf(
                    resourceProvider.getStringById(R.string.title_tab_terms),
                    resourceProvider.getStringById(R.string.title_tab_opensource),
                    resourceProvider.getStringById(R.string.title_tab_privacy))
        else
            listOf(resourceProvider.getStringById(R.string.title_tab_legal))
        // The adapter pairs fragments and titles by position, and it is given the child fragment
        // manager because these pages are nested inside this fragment.
        val adapter = TabFragmentAdapter(childFragmentManager,
                fragments, titles)

        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Missing arguments or a missing key give 0. The bound check keeps an out-of-range index
        // off the pager: tab_id 2 with a non-zh language gives count 1, so 2 < 1 fails and page 0
        // stays selected.
        val tabToOpen = arguments?.getInt("tab_id", 0) ?: 0
        Log.d("TermsFragment", "selectedTab = $tabToOpen |  adapter.size = ${adapter.count}")
        if (tabToOpen < adapter.count) binding.viewPager.currentItem = tabToOpen


    }

}
