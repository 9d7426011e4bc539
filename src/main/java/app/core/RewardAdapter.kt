package app.core

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

class RewardAdapter(val items: MutableList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var viewHolder: RewardViewHolder? = null
    data class Item(
        val value: String,
        val description: String,
        val onClickListener: View.OnClickListener?
    )

    class RewardViewHolder(val rewardBinding: RewardCardBinding) :
        RecyclerView.ViewHolder(rewardBinding.root)

    override fun onBindViewHolder(viewHolderIn: RecyclerView.ViewHolder, position: Int) {
        viewHolderIn as RewardViewHolder
        val item = items[position]
        viewHolderIn.rewardBinding.apply {
            setSubtitle(item.value)
            setTitle(item.description)
            cardView.setOnClickListener(item.onClickListener)
            iconView.setOnClickListener {
                animateAndRemove(viewHolderIn.itemView, item)
            }
        }
        /**
         * Every bind restarts the slide-in, including rebinds caused by a removal.
         */
        viewHolderIn.itemView.also { view ->
            view.startAnimation(
                AnimationUtils.loadAnimation(view.context, R.anim.slide_in_left)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<RewardCardBinding>(
            LayoutInflater.from(parent.context), R.layout.item_scan_result_reward, parent, false
        )
        viewHolder = RewardViewHolder(binding)
        return viewHolder!!
    }

    override fun getItemCount(): Int = items.size


    /**
     * Removal is posted for the exit animation's duration, so the row finishes sliding out before
     * the list changes; the click runs on the main thread, so the handler posts there too. The
     * item's position is looked up when the removal runs, so earlier removals cannot shift it, and
     * an item already removed by an earlier tap is left alone.
     */
    private fun animateAndRemove(itemView: View, item: Item) {
        val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.slide_out_right)
        itemView.startAnimation(animation)
        // the item is removed once the exit animation has finished
        Handler().postDelayed({
            val position = items.indexOfFirst { it === item }
            if (position < 0) return@postDelayed
            items.removeAt(position)
            notifyItemRemoved(position)
            // Rebinding every row from position to the end replays their slide-in.
            notifyItemRangeChanged(position, items.size)
        }, animation.duration)
    }
}
