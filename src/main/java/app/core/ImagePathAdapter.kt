/*
 * A RecyclerView adapter that shows one image per stored path, binding each path as a File into
 * the item layout and reporting taps by position to itemClickListener. It keeps the caller's list
 * as given, so addItem appends to that list and notifies a single insertion at its end.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R
import java.io.File

class ImagePathAdapter(val items: MutableList<Model>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as BindingViewHolder).binding
        binding.file = File(items[position].path)
        binding.imageView.setOnClickListener {
            // The captured position is the one from bind time, so it stays correct only while no
            // rows are inserted or removed ahead of this one.
            itemClickListener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ImagePreviewBinding>(LayoutInflater.from(parent.context), R.layout.item_feedback_attachment, parent, false)
        return BindingViewHolder(binding)
    }

    override fun getItemCount() = items.size

    fun addItem(item: Model) {
        items.add(item)
        // The new item's index is size minus one, so a list of 3 becomes 4 and index 3 is
        // notified.
        notifyItemInserted(items.size - 1)
    }

    data class Model(val path: String)

    class BindingViewHolder(val binding: ImagePreviewBinding): RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
