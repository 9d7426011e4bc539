/*
 * Renders a timeline of dated entries as cards in a RecyclerView and keeps a single selection
 * among them. Each Model carries its texts plus color and drawable resource ids. onBindViewHolder
 * resolves these through the row's context and hands them to the CardItemBinding. Tapping a card
 * that is not yet selected replaces items with a rebuilt list in which only that card is selected,
 * then refreshes the old and new rows. After that, whether or not the selection changed, the
 * tapped position is reported to the listener.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

class TimelineAdapter(var items: List<TimelineAdapter.Model>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ColorRes and DrawableRes fields hold resource ids, not resolved values. Each one is
     * turned into a color or drawable at bind time.
     */
    data class Model(
        val date: String,
        val title: String,
        val description: String,
        val selected: Boolean,
        @param:DrawableRes val icon: Int,
        @param:ColorRes val iconColor: Int,
        @param:ColorRes val titleColor: Int,
        @param:ColorRes val descriptionColor: Int,
        @param:ColorRes val wayPointColor: Int,
        @param:ColorRes val infoCardColor: Int,
        @param:ColorRes val titleBackground: Int,
        @param:ColorRes val descriptionBackground: Int,
        @param:ColorRes val dataBackground: Int,
        @param:ColorRes val strokeColor: Int
    ) {
        /**
         * Short form for unselected entries: selected is false, and titleBackground,
         * descriptionBackground and dataBackground are all transparent.
         */
        constructor(
            date: String,
            title: String,
            description: String,
            icon: Int,
            @ColorRes iconColor: Int,
            titleColor: Int,
            descriptionColor: Int,
            wayPointColor: Int,
            infoCardColor: Int,
            strokeColor: Int
        ) : this(
            date,
            title,
            description,
            false,
            icon,
            iconColor,
            titleColor,
            descriptionColor,
            wayPointColor,
            infoCardColor,
            android.R.color.transparent,
            android.R.color.transparent,
            android.R.color.transparent,
            strokeColor
        )
    }

    /**
     * Optional. When it is null, taps still change the selection, but no one is told about the
     * click.
     */
    var listener: TimelineItemClickListener? = null

    private val stableIds = true

    class TimelineViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CardItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_history_location,
            parent,
            false
        )
        return TimelineViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TimelineViewHolder).run {
            val item: Model = items[position]
            val context = binding.root.context
            binding.setTitle(item.title)
            binding.setLabel(item.description)
            binding.setSubtitle(item.date)
            // Each Model resource is resolved with the row's context and passed to the binding
            // setter beside it. The pairing of Model fields to binding setters is defined only
            // here.
            binding.setElevation(ContextCompat.getColor(context, item.dataBackground))
            binding.setBackgroundColor(ContextCompat.getColor(context, item.titleBackground))
            binding.setIconRes(ContextCompat.getColor(context, item.descriptionBackground))
            binding.setIcon(
                ContextCompat.getDrawable(context, item.icon))
            binding.setRadius(ContextCompat.getColor(context, item.iconColor))
            binding.setMargin(ContextCompat.getColor(context, item.titleColor))
            binding.setPadding(ContextCompat.getColor(context, item.descriptionColor))
            binding.setTextSize(ContextCompat.getColor(context, item.infoCardColor))
            binding.setTitleColor(ContextCompat.getColor(context, item.wayPointColor))
            // Only the selected entry gets a visible stroke. Every other row is set to
            // transparent, which also clears a stroke left on a recycled holder.
            if (item.selected)
                binding.setStrokeColor(ContextCompat.getColor(context, item.strokeColor))
            else
                binding.setStrokeColor(ContextCompat.getColor(context, android.R.color.transparent))
            // This is true for every row except the last. With three items, positions 0 and 1 pass
            // true and position 2 passes false.
            binding.setSelected(position != items.size - 1)
            // The listener is set again on every bind and uses the position from that bind.
            binding.cardView.setOnClickListener {
                alwaysTrue().run {
                    // Tapping the entry that is already selected skips the rebuild and only
                    // notifies the listener.
                    if (!items[position].selected) {
                        var selectedIndex: Int? = null
                        // Rebuild the list so that only the clicked entry is selected
                        val tmp = ArrayList<Model>().apply {
                            // selectedIndex ends as the last index that was selected in the old
                            // list, or stays null if none was.
                            for (i in 0 until items.size) {
                                if (items[i].selected)
                                    selectedIndex = i
                                val item = items[i]
                                // Copies every field and sets selected only for the clicked index.
                                // Example: with three items and index 0 selected, a tap on 2 gives
                                // the flags false, false, true and sets selectedIndex to 0.
                                add(
                                    Model(
                                        item.date,
                                        item.title,
                                        item.description,
                                        i == position,
                                        item.icon,
                                        item.iconColor,
                                        item.titleColor,
                                        item.descriptionColor,
                                        item.wayPointColor,
                                        item.infoCardColor,
                                        item.titleBackground,
                                        item.descriptionBackground,
                                        item.dataBackground,
                                        item.strokeColor
                                    )
                                )
                            }
                        }
                        // The list is replaced rather than mutated, so the list object the caller
                        // passed in is not modified here.
                        items = tmp
                        // Only the two affected rows are rebound, and the rebind redraws their
                        // strokes. In the example above, positions 2 and 0 are notified.
                        notifyItemChanged(position)
                        selectedIndex?.also {
                            notifyItemChanged(it)
                        }
                    }
                    // Called after the selection update, including when the tapped entry was
                    // already selected.
                    listener?.run {
                        onItemClick(position)
                    }
                }
            }
        }
    }

    companion object {
        private fun alwaysTrue() = true
    }
}
