/*
 * Shows the profile menu as a list of rows, each bound from one ProfileMenuModel through a
 * data-binding layout. The view model builds the list and publishes a new adapter whenever the
 * menu changes, so this adapter never changes its items or announces changes itself.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

/**
 * The list is fixed for the adapter's lifetime; a different menu needs a new adapter instance.
 */
class ProfileMenuAdapter(private val items: List<ProfileMenuModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MenuViewHolder(
        internal val binding: HeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Resolved once, when the holder is created, from the row view's context, then reused for
         * every item the holder is bound to.
         */
        internal val color: Int = ContextCompat.getColor(itemView.context, R.color.orange)
    }

    data class ProfileMenuModel(
        val title: String,
        private val color: Int? = null,
        val onClickListener: View.OnClickListener? = null
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<HeaderBinding>(inflater, R.layout.item_menu_profile, parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns a MenuViewHolder, whatever the viewType.
        val menuHolder = holder as MenuViewHolder
        val item = items[position]
        menuHolder.binding.setTitle(item.title)
        menuHolder.binding.setClickListener(item.onClickListener)
        // titleColor gets the holder's orange color, not any per-item value.
        menuHolder.binding.setTitleColor(menuHolder.color)
    }

}
