/*
 * Feeds a RecyclerView from a fixed country list and a filtered view of it: shown starts as the
 * full list, the filter replaces it, and binding and the item count always read shown.
 */
package app.core

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of the country picker: flag, name and dial code. A tapped row reports its ISO code to the
 * listener; the filter keeps the rows whose name, dial code or ISO code contains the query.
 */
class CountryListAdapter(private val countries: List<CountryModel>) :
    RecyclerView.Adapter<CountryListAdapter.ViewHolder>(), Filterable {

    var listener: CountrySelectionListener? = null
    /**
     * Always a subset of countries in their original order; an empty query restores the whole
     * list, because every string contains the empty string.
     */
    private var shown: List<CountryModel> = countries

    class CountryModel(val flag: Drawable, val name: String, val phoneCode: String, val countryCode: String)

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 16dp converted to pixels, e.g. 48 at density 3.0, with half of it (24) used above and
         * below.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return ViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
            compoundDrawablePadding = padding
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = shown[position]
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(country.flag, null, null, null)
        holder.textView.text = "${country.name} ${country.phoneCode}"
        // The listener is read at tap time, not at bind time, so one set later still gets clicks;
        // with none set the tap does nothing.
        holder.textView.setOnClickListener { listener?.onCountrySelected(country.countryCode) }
    }

    override fun getItemCount(): Int = shown.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString().orEmpty()
            return FilterResults().apply {
                values = countries.filter {
                    // Name and ISO code match ignoring case; the dial code must match exactly as
                    // typed.
                    it.name.contains(query, true) || it.phoneCode.contains(query) || it.countryCode.contains(query, true)
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filtering runs off the main thread, and shown is swapped only here, on the main
            // thread, where notifyDataSetChanged redraws every row.
            shown = results.values as List<CountryModel>
            notifyDataSetChanged()
        }
    }
}
