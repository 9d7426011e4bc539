/*
 * Shows a fixed list of FeedItem values as cards. The adapter inflates one card per view holder
 * and copies an item's icon, texts, colour and click listener into it on each bind.
 */
package app.core

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

/**
 * Feed cards (layout item_feed_card, bound by ThumbnailBinding).
 */
class FeedAdapter(private val items: List<FeedItem>) : RecyclerView.Adapter<FeedAdapter.FeedViewHolder>() {

    /**
     * Plain holder for one card's content; a null icon or listener is passed through to the
     * binding and the root view unchanged.
     */
    class FeedItem(
        val icon: Drawable?,
        val title: String,
        val subtitle: String,
        val textColor: Int,
        val clickListener: View.OnClickListener?
    )

    class FeedViewHolder(val binding: ThumbnailBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    /**
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val binding = DataBindingUtil.inflate<ThumbnailBinding>(
            LayoutInflater.from(parent.context), R.layout.item_feed_card, parent, false
        )
        return FeedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setIcon(item.icon)
        holder.binding.setTitle(item.title)
        holder.binding.setSubtitle(item.subtitle)
        holder.binding.setTextColor(item.textColor)
        // A null listener replaces the one left from the item this recycled holder showed before.
        holder.binding.root.setOnClickListener(item.clickListener)
    }
}
