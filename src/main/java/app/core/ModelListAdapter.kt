/*
 * Shows the given list of key/value pairs in a RecyclerView, one data-bound row per pair.
 * onCreateViewHolder wraps each inflated binding in a ModelViewHolder, and onBindViewHolder casts
 * back to it and sets the value as the first line and the key as the second.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

/**
 * For custom-adapter in recyclerview
 */
class ModelListAdapter(private val items: List<Model>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * viewType is ignored, so every row uses item_product_description.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: BaseTwoLineBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_product_description, parent, false
            )

        return ModelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ModelViewHolder instances.
        val viewHolder: ModelViewHolder = holder as ModelViewHolder
        val item: Model = items[position]
        viewHolder.binding
            .apply {
                setSecondText(item.key)
                setFirstText(item.value)
            }
    }

    override fun getItemCount(): Int = items.size

    data class Model(val key: String, val value: String)

    class ModelViewHolder(val binding: BaseTwoLineBinding) : RecyclerView.ViewHolder(binding.root)

}
