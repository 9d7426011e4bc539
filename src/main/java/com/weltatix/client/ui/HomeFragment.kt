/*
 * Hosts a nested navigation graph behind an included navigation view and a floating button, and
 * ends the session when the current destination is not allowed. onCreateView gets the
 * AccountViewModel, inflates the binding, links the included view to the child NavHostFragment's
 * controller and watches its destination changes. getViewModel returns that same view model, so it
 * fails if called before onCreateView has run.
 */
package com.weltatix.client.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import app.core.AccountViewModel
import app.core.BaseViewModel
import app.core.FloatingButtonBinding
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment

class HomeFragment: BaseViewModelFragment<BaseViewModel>() {
	private lateinit var binding: FloatingButtonBinding
	internal lateinit var viewModel: AccountViewModel

	override fun getViewModel(): BaseViewModel = viewModel

	override fun initViews() {}
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Scoped to this fragment, so the same instance survives view recreation while the
		// fragment lives.
		viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
		binding = FloatingButtonBinding.inflate(inflater, container)
		
		// Looked up in childFragmentManager; the cast throws if the layout has no NavHostFragment
		// under this id.
		val host = childFragmentManager.findFragmentById(R.id.home_nav_host) as NavHostFragment
		val navView = binding.includedContent
		navView.setupWithNavController(host.navController)
		binding.fab.setOnClickListener {
			// findNavController resolves the outer controller that holds this fragment, not the
			// nested one, so the scan screen replaces the whole home screen.
			findNavController().navigate(R.id.action_homeFragment_to_scanFragment)
		}
		// Without an account, or as a guest opening the deliveries list, the session ends
		host.navController.addOnDestinationChangedListener { _, destination, _ ->
			var account = viewModel.account.get()
			if (account == null) {
				viewModel.accountRepository.clearSession()
				// Observers of unauthorized react to this; the listener also fires right away for
				// the current destination when it is added.
				viewModel.unauthorized.value = true
			} else if (account.isGuest) {
				if (destination.id == R.id.deliveriesList) {
					viewModel.accountRepository.clearSession()
					viewModel.unauthorized.value = true
				}
			}
		}
		return binding.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
}
