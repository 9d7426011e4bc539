/*
 * Builds the feed screen from the signed-in account. onCreateView scopes a FeedViewModel to this
 * fragment, gives it the host activity's nav controller, and inflates the binding with a vertical
 * list. initViews uses both, so it must run after onCreateView. It subscribes to the feed list and
 * the video event for the view's lifecycle, then fills the view model's observable fields from the
 * stored account. Each new list value replaces the list's adapter, and each video event opens
 * VideoActivity.
 */
package com.weltatix.client.ui.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseActivity
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.custom.activity.VideoActivity
import app.core.AmountFormat
import app.core.BaseViewModel
import app.core.FeedAdapter
import app.core.FeedAdapter.FeedItem
import app.core.FeedItemClickListener
import app.core.FeedViewModel
import app.core.FragmentFeedBinding

/**
 * The type argument is BaseViewModel, so getViewModel hands back the feed view model typed as its
 * base.
 */
class FeedFragment : BaseViewModelFragment<BaseViewModel>() {
    private lateinit var binding: FragmentFeedBinding
    private lateinit var viewModel: FeedViewModel

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) ties the model to this fragment, so the same instance is
        // returned again after a configuration change.
        viewModel = ViewModelProviders.of(this).get(FeedViewModel::class.java)
        // The nullable cast lets a missing host give a null nav controller, but a host that is not
        // a BaseActivity throws ClassCastException.
        val activity = activity as BaseActivity?
        viewModel.navController = activity?.getNavController()
        binding = FragmentFeedBinding.inflate(inflater, container)
        binding.viewModel = viewModel
        // The layout manager is set here, and the adapter is only attached later when the list
        // observer fires.
        binding.itemList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun initViews() {
        // Every emitted list builds a fresh FeedAdapter and swaps it in, instead of updating the
        // old adapter.
        viewModel.feedItems.observe(viewLifecycleOwner, Observer { feedItems: List<FeedItem> ->
            binding.itemList.adapter = FeedAdapter(feedItems)
        })
        // The event's payload is ignored, and any emission opens the video screen.
        viewModel.openVideoEvent.observe(viewLifecycleOwner, Observer<Any> {
            val intent = Intent(context, VideoActivity::class.java)
            // With SINGLE_TOP, a VideoActivity already at the top of the task is reused rather
            // than stacked twice.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        })

        // With a null account nothing below runs, so the loading flag and list keep their earlier
        // values.
        val account = viewModel.accountRepository.getAccount()
        if (account != null) {
            // A guest is greeted with the guest string, and anyone else with their nickname.
            val message = viewModel.resourceRepository.getFormattedString(
                R.string.possessive_hi,
                if (account.isGuest) viewModel.resourceRepository.getStringById(
                    R.string.guest
                ) else account.nickname
            )

            viewModel.displayName.set(message)

            viewModel.accountStatus.set(
                viewModel.resourceRepository.getStringById(
                    if (account.isGuest) R.string.account_status_tentative else R.string.account_status_verified
                )
            )

            // isGuest and isMember are always set as opposites, and account actions show only for
            // non-guests.
            viewModel.isGuest.set(account.isGuest)

            viewModel.isMember.set(!account.isGuest)

            viewModel.showAccountActions.set(!account.isGuest)

            // Loading is hidden only here, once an account has been found.
            viewModel.showLoading.set(false)

            viewModel.tokenBalance.set(AmountFormat.format(account.tokensBalance))

            // Setting the value fires the list observer registered above, giving a one-item feed
            // that holds just the settings entry.
            viewModel.feedItems.value = mutableListOf(
                FeedItem(
                    viewModel.resourceRepository.getDrawable(R.drawable.ic_settings),
                    viewModel.resourceRepository.getStringById(R.string.action_settings),
                    viewModel.resourceRepository.getStringById(R.string.action_settings_info),
                    viewModel.resourceRepository.getColor(R.color.subtleTextColor),
                    FeedItemClickListener(viewModel)
                )
            )
        }
    }
}
