package app.core

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.weltatix.client.R

/**
 * The app stores of the rate dialog, one icon each. A tapped store opens its link in the store app
 * or browser.
 */
class AppListAdapter(val items: List<AppItemModel>) : RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ClickableImageBinding>(
            LayoutInflater.from(parent.context), R.layout.item_shotrtuct_rate_our_app, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        // A store known to the app has its own icon; any other store shows the icon from its url.
        if (item.iconRes != null) {
            binding.imageView.setImageResource(item.iconRes)
        } else {
            Picasso.get().load(item.iconUrl).into(binding.imageView)
        }
        // A store without a link gets the app's market page, as the profile's rate item sends it.
        val link = if (item.link.isNotBlank()) item.link else "market://details?id=com.weltatix.client"
        binding.setClickListener { view ->
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    override fun getItemCount() = items.size

    data class AppItemModel(val key: String, val iconUrl: String, val link: String, val iconRes: Int?)

    class ViewHolder(val binding: ClickableImageBinding) : RecyclerView.ViewHolder(binding.root)
}
