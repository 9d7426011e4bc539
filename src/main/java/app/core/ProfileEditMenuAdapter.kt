/*
 * Lists profile fields as rows in a RecyclerView, and every row uses the same
 * item_menu_edit_profile binding. Each ProfileEditMenuModel holds the row's texts, an optional
 * click listener and an editable flag.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.R

class ProfileEditMenuAdapter(private val items: List<ProfileEditMenuModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    data class ProfileEditMenuModel(
        val title: String,
        val value: String,
        val onClickListener: View.OnClickListener? = null,
        val isEditable: Boolean = true
    )

    class ProfileEditViewHolder(val binding: ActionRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ActionRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_menu_edit_profile,
            parent,
            false
        )
        return ProfileEditViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProfileEditViewHolder).run {
            items[position].run {
                // The model's title is bound to subtitle (shown in titleView), and value to
                // title (shown in subtitleView).
                binding.setSubtitle(title)
                binding.setTitle(value)
                // Only editable rows get the click listener, and setVisible receives isEditable
                // too. A row with isEditable false still shows its title and value, but
                // onClickListener is not passed to its binding.
                if (isEditable)
                    binding.setClickListener(onClickListener)
                binding.setVisible(isEditable)
            }
        }
    }
}
