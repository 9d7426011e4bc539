/*
 * Shows a product detail screen as a RecyclerView list that mixes three row kinds: a product card,
 * a disclaimer text and a clickable badge. Each model reports an integer view type, which
 * getItemViewType passes to RecyclerView. onCreateViewHolder inflates the matching data-binding
 * layout into a BindingViewHolder. onBindViewHolder casts the item back by the same number and
 * fills that binding. The caller owns the mutable list and has to notify the adapter itself after
 * changing it.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.weltatix.client.R

class ProductDetailsAdapter(val items: MutableList<DisplayItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The viewType of every row must be one of the numbers handled in onCreateViewHolder (0, 2 or
     * 3); any other value makes row creation throw.
     */
    interface DisplayItem {
        val viewType: Int
    }

    data class ProductInfoModel(
        val photoUrl: String,
        val title: String,
        val subtitle: String,
        val onClickListener: View.OnClickListener?
    ) : DisplayItem {
        /**
         * Type 0 selects the item_product_info layout and a holder built from
         * BaseCardDetailBinding.
         */
        override val viewType = 0
    }

    data class DisclaimerModel(
        val text: String
    ) : DisplayItem {
        /**
         * Type 2 selects the item_scan_result_disclaimer layout.
         */
        override val viewType = 2
    }

    /**
     * stringRes defaults to R.string.view_detail, so a badge built with only a listener shows that
     * text.
     */
    data class BadgeModel(
        val stringRes: Int = R.string.view_detail,
        val onClickListener: View.OnClickListener?
    ) : DisplayItem {
        override val viewType = 3
    }

    /**
     * One holder class serves all row kinds. Each constructor fills exactly one binding field and
     * leaves the rest null, so the non-null field tells which layout the holder wraps.
     */
    class BindingViewHolder : RecyclerView.ViewHolder {

        val productInfoBinding: BaseCardDetailBinding?
        private val optionalBinding: RewardCardBinding?
        val disclaimerBinding: BaseTextBinding?
        val badgeBinding: BaseClickableTextBinding?

        constructor(binding: BaseCardDetailBinding) : super(binding.root) {
            productInfoBinding = binding
            optionalBinding = null
            disclaimerBinding = null
            badgeBinding = null
        }

        constructor(binding: BaseTextBinding) : super(binding.root) {
            productInfoBinding = null
            optionalBinding = null
            disclaimerBinding = binding
            badgeBinding = null
        }

        constructor(binding: BaseClickableTextBinding) : super(binding.root) {
            productInfoBinding = null
            optionalBinding = null
            disclaimerBinding = null
            badgeBinding = binding
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // For example, a DisclaimerModel at position 1 returns 2, so RecyclerView asks
        // onCreateViewHolder for type 2 and reuses only type-2 holders for that row.
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parent.run {
            val inflater = LayoutInflater.from(context)
            // Layouts are inflated with attachToRoot false because RecyclerView attaches the row
            // itself. This when must cover every viewType a model can report.
            when (viewType) {
                0 -> {
                    val binding: BaseCardDetailBinding =
                        DataBindingUtil.inflate(
                            inflater,
                            R.layout.item_product_info,
                            parent,
                            false
                        )
                    BindingViewHolder(binding)
                }
                2 -> {
                    val binding: BaseTextBinding =
                        DataBindingUtil.inflate(
                            inflater,
                            R.layout.item_scan_result_disclaimer,
                            parent,
                            false
                        )
                    BindingViewHolder(binding)
                }
                3 -> {
                    val binding: BaseClickableTextBinding =
                        DataBindingUtil.inflate(
                            inflater,
                            R.layout.item_scan_result_badge,
                            parent,
                            false
                        )
                    BindingViewHolder(binding)
                }
                else -> throw IllegalArgumentException("Unknown view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).run {
            val item = items[position]
            // Dispatch uses the item's own viewType, which is the type the holder was created for.
            // The cast and the !! on the chosen binding therefore hold as long as each model class
            // reports its fixed viewType.
            when (item.viewType) {
                0 -> (item as ProductInfoModel).run {
                    productInfoBinding!!.run {
                        // An empty URL skips the Picasso request and leaves the image view
                        // untouched. Otherwise the image is scaled to the view's size and
                        // center-cropped, with no callback.
                        if (item.photoUrl.isNotEmpty()) {
                            Picasso.get().load(item.photoUrl).run {
                                fit()
                                centerCrop().into(iconView, null)
                            }
                        }
                        setTitle(item.title)
                        setSubtitle(item.subtitle)
                        setClickListener(item.onClickListener)
                    }
                }
                2 -> (item as DisclaimerModel).run {
                    disclaimerBinding!!.run {
                        setText(item.text)
                    }
                }
                3 -> (item as BadgeModel).run {
                    badgeBinding!!.run {
                        setStringResource(item.stringRes)
                        setClickListener(item.onClickListener)
                    }
                }
            }
            // This runs on every bind, so a row replays the item_appear animation each time it is
            // rebound, including when it scrolls back into view.
            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.item_appear)
            itemView.startAnimation(anim)
        }
    }

}
