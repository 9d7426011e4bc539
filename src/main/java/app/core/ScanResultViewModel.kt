/*
 * Backs a scan result screen by turning a CheckProductReport into bindable state: observable
 * texts, colors and flags, reward rows for RewardAdapter, and timeline models built from
 * ProductScan entries. The report and navController are set from outside and read later, so
 * openClientScanAction and ProductInfoClickListener need both to be set by the time they run, and
 * both dereference report with !!. Rewards reach the list in two steps: buildRewardItems maps them
 * to rows, then setRewardsList appends those rows to rewardAdapter with delays. The nested
 * listener classes hold the view model and use its navController, symbols and navigateIntent.
 */
package app.core

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.ProductScan
import com.weltatix.client.domain.model.ProductScan.ScanType
import java.io.Serializable
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.qualifier.named

class ScanResultViewModel : MapOverlayController() {
    /**
     * Read once in onMapStyleReady, so the history only shows if the report is assigned before the
     * map style is ready; assigning it later does not redraw it.
     */
    var report: CheckProductReport? = null
    var navController: NavController? = null
    val title = ObservableField("")
    val subtitle = ObservableField("")
    /**
     * Starts at the colorSuccess value looked up when the view model is constructed.
     */
    val textColor = ObservableInt(resourceRepository.getColor(R.color.colorSuccess))
    val guest = ObservableBoolean(false)
    val visible = ObservableBoolean(true)
    val rewardsText = ObservableField("")
    val statusText = ObservableField("")
    val icon = ObservableField<Drawable?>()
    val statusBarColor = MutableLiveData<Int>()
    val scanAdapter = ProductDetailsAdapter(mutableListOf())
    /**
     * Starts empty; setRewardsList appends to its list, and RewardAdapter removes rows from that
     * same list when the icon is tapped.
     */
    val rewardAdapter = RewardAdapter(mutableListOf())
    val timelineAdapter = ObservableField<TimelineAdapter>()

    override fun onMapStyleReady() {
        report?.also { report ->
            showScanHistory(report.history)
        }
    }

    /**
     * Does nothing while navController is null; otherwise it passes the report's actionId under
     * "client_scan_action_id" to the phone login destination.
     */
    fun openClientScanAction() {
        navController?.also { controller ->
            val bundle = Bundle()
            bundle.putString("client_scan_action_id", report!!.actionId)
            controller.navigate(R.id.scanResultPhoneLoginFragment, bundle)
        }
    }

    /**
     * Produces one row per reward in input order. When clickable is true, every row is the same
     * guest hint that opens the client scan action. When it is false, each row shows its own
     * amounts and has no click listener. For example, two rewards with clickable true give two
     * identical hint rows.
     */
    fun buildRewardItems(
        clickable: Boolean,
        rewards: List<CheckProductReport.Reward>
    ): List<RewardAdapter.Item> {
        return rewards.map { reward ->
            if (!clickable) {
                val rmb = formatRmb(reward.rmb)
                val wabi = formatWabi(reward.wabi)
                RewardAdapter.Item(
                    resourceRepository.getFormattedString(R.string.reward_rmb_amount, rmb),
                    resourceRepository.getFormattedString(R.string.reward_token_amount, wabi),
                    null
                )
            } else {
                RewardAdapter.Item(
                    resourceRepository.getStringById(R.string.reward_guest_hint),
                    resourceRepository.getStringById(R.string.reward_guest_title),
                    View.OnClickListener { openClientScanAction() }
                )
            }
        }
    }

    /**
     * Both formatters narrow the Double to Float first, so only float precision reaches
     * AmountFormat.
     */
    private fun formatRmb(amount: Double) = AmountFormat.format(amount.toFloat())

    private fun formatWabi(amount: Double) = AmountFormat.format(amount.toFloat())

    // adds the rewards to the adapter one after another with a delay
    fun setRewardsList(rewards: ArrayList<RewardAdapter.Item>) {
        // The rows appear over time: the first after 3000 ms, then one every 800 ms, so three
        // items show at about 3.0 s, 3.8 s and 4.6 s. The sleeps block a background worker, not
        // the main thread.
        GlobalScope.launch {
            Thread.sleep(3000)
            rewards.forEach { i ->
                withContext(Dispatchers.Main) {
                    // The size is read on the main thread right before the insert, so the insert
                    // index stays correct even if a RewardAdapter removal ran between items.
                    val size = rewardAdapter.items.size
                    rewardAdapter.items.add(size, i)
                    rewardAdapter.notifyItemInserted(size)
                }
                Thread.sleep(800)
            }
        }
    }

    /**
     * Returns one model per scan in the same order as the input, because ScanItemClickListener
     * maps a timeline position straight to symbols[position].
     */
    fun buildScanItems(items: List<ProductScan>): List<TimelineAdapter.Model> {
        val scans = items.map { scan ->
            // color resource ids chosen by scan type
            val infoCardColor = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.color.timeline_client_sticker
                ScanType.Type.OPENED -> R.color.timeline_other_sticker
                ScanType.Type.BOXING -> R.color.timeline_route_sticker
                ScanType.Type.WAREHOUSE_SCAN -> R.color.timeline_route_sticker
                ScanType.Type.FACTORY -> R.color.timeline_route_sticker
                ScanType.Type.OTHER -> R.color.timeline_other_sticker
            }
            // This color is used for both the title and the waypoint in the model below.
            val stickerColor = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.color.highlight_blue
                ScanType.Type.OPENED -> R.color.timeline_opened_orange
                ScanType.Type.BOXING -> R.color.timeline_opened_orange
                ScanType.Type.WAREHOUSE_SCAN -> R.color.timeline_opened_orange
                ScanType.Type.FACTORY -> R.color.timeline_opened_orange
                ScanType.Type.OTHER -> R.color.timeline_opened_orange
            }
            val iconColor = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.color.highlight_blue
                ScanType.Type.OPENED -> R.color.timeline_opened_orange
                ScanType.Type.BOXING -> R.color.timeline_route_grey
                ScanType.Type.WAREHOUSE_SCAN -> R.color.timeline_route_grey
                ScanType.Type.FACTORY -> R.color.timeline_route_grey
                ScanType.Type.OTHER -> R.color.timeline_opened_orange
            }
            val descriptionColor = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.color.highlight_blue
                ScanType.Type.OPENED -> R.color.timeline_card_background
                ScanType.Type.BOXING -> R.color.timeline_card_background
                ScanType.Type.WAREHOUSE_SCAN -> R.color.timeline_card_background
                ScanType.Type.FACTORY -> R.color.timeline_card_background
                ScanType.Type.OTHER -> R.color.timeline_card_background
            }
            val strokeColor = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.color.highlight_blue
                ScanType.Type.OPENED -> R.color.highlight_blue
                ScanType.Type.BOXING -> R.color.timeline_route_grey
                ScanType.Type.WAREHOUSE_SCAN -> R.color.timeline_route_grey
                ScanType.Type.FACTORY -> R.color.timeline_route_grey
                ScanType.Type.OTHER -> R.color.highlight_blue
            }
            val iconResId = when (scan.type.type) {
                ScanType.Type.CLIENT_SCAN -> R.drawable.timeline_active
                ScanType.Type.OPENED -> R.drawable.ic_marketplace
                ScanType.Type.BOXING -> R.drawable.timeline_route
                ScanType.Type.WAREHOUSE_SCAN -> R.drawable.timeline_route
                ScanType.Type.FACTORY -> R.drawable.timeline_factory
                ScanType.Type.OTHER -> R.drawable.timeline_marker
            }
            // A scan with no date gets an empty date string; otherwise the date uses the default
            // locale's date-time format.
            TimelineAdapter.Model(
                date = scan.date?.let { date ->
                    DateFormat.getDateTimeInstance().format(date)
                } ?: "",
                title = scan.status.run {
                    // The match ignores case and surrounding spaces, so " Guest " shows the
                    // guest_user string. Any other status is shown unchanged, with its original
                    // spacing.
                    when (toLowerCase().trim()) {
                        "guest" -> resourceRepository.getStringById(R.string.guest_user)
                        else -> this
                    }
                },
                description = scan.address,
                icon = iconResId,
                iconColor = iconColor,
                titleColor = stickerColor,
                descriptionColor = descriptionColor,
                wayPointColor = stickerColor,
                infoCardColor = infoCardColor,
                strokeColor = strokeColor
            )
        }
        return scans
    }

    /**
     * Connects timeline taps to the map symbols of the same view model.
     */
    class ScanItemClickListener(private val
                                viewModel: ScanResultViewModel
    ) : TimelineItemClickListener {
        /**
         * Position indexes symbols directly, so the list order must match the symbol order.
         * deselectAllSymbols runs before the focused update.
         */
        override fun onItemClick(position: Int) {
            viewModel.deselectAllSymbols()
            viewModel.updateSymbol(
                symbol = viewModel.symbols[position],
                visible = true
            )
        }
    }

    /**
     * Picks the support path by fingerprintChecker.isAvailable: when it is true, the click
     * navigates to the dial_support destination. When it is false, the click sets navigateIntent
     * to the Intent that Koin provides under DIAL_SUPPORT_INTENT, for whatever observes it.
     */
    class DialSupportClickListener(
        private val
        viewModel: ScanResultViewModel
    )
        : View.OnClickListener {
        override fun onClick(view: View?) {
            if (viewModel.fingerprintChecker.isAvailable)
                viewModel.navController?.navigate(R.id.dial_support)
            else {
                viewModel.navigateIntent.value = viewModel.getKoin().get(Intent::class,
                    named("DIAL_SUPPORT_INTENT"))
            }
        }
    }

    class ProductInfoClickListener(
        private val
        viewModel: ScanResultViewModel,
        private val
        items: List<ProductDetailsAdapter.DisplayItem>
    )  : View.OnClickListener {
        /**
         * Navigates only when the current destination is scan_result, so a repeated tap after
         * leaving that screen does nothing. The report's productInfo must be non-null and
         * Serializable, or the cast or the !! throws.
         */
        override fun onClick(view: View?) {
            viewModel.navController?.also { navController ->
                val currentDestination = navController.currentDestination
                when (currentDestination?.id) {
                    R.id.scan_result -> {
                        val options = NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_from_right)
                            .setExitAnim(R.anim.nav_default_exit_anim)
                            .setPopEnterAnim(R.anim.slide_from_right)
                            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
                            .build()
                        val inspectionArgument = Bundle().apply {
                            putSerializable(
                                "productInfoArgument",
                                viewModel.report!!.productInfo!! as Serializable
                            )
                        }
                        navController.navigate(R.id.product_info, inspectionArgument, options)
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
