/*
 * A dialog that loads the country list on the IO dispatcher and builds a flag, name and code model
 * for each country. It then wires the RecyclerView and SearchView on the main thread. Typing or
 * submitting a query sends the trimmed text to the adapter's filter. Picking a row looks its code
 * up in the loaded countries, reports the match through countryPickedCallback and dismisses the
 * dialog.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.client.domain.model.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.weltatix.client.R

class CountryPickerDialog(context: Context) : Dialog(context), CountrySelectionListener, SearchView.OnQueryTextListener {
    var countryPickedCallback: CountryPickedCallback? = null
    private var countries: List<Country> = mutableListOf()
    private var filteredCountries: List<CountryListAdapter.CountryModel> = mutableListOf()
    private var adapter: CountryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.country_picker_dialog)
        GlobalScope.launch(Dispatchers.IO) {
            val countries = ResourceRepositoryImpl(context).getCountriesListAsync().await()
            filteredCountries = countries.map {
                // Each flag is opened from assets at flags_48/ plus the country code plus .png,
                // one stream per country, off the main thread.
                val f = Drawable.createFromStream(context.assets.open("flags_48/${it.countryCode}.png"), null)
                CountryListAdapter.CountryModel(f, it.localizedName, it.phoneCode, it.countryCode)
            }
            // Views and the adapter are touched only on the main thread, and countries is assigned
            // here, before the adapter exists, so any row selection finds a filled list.
            withContext(Dispatchers.Main) {
                this@CountryPickerDialog.countries = countries
                findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
                adapter = CountryListAdapter(filteredCountries).also { it.listener = this@CountryPickerDialog; }
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(this@CountryPickerDialog)
            }
        }
    }

    override fun onCountrySelected(code: String) {
        // A code with no match falls back to the first loaded country.
        countryPickedCallback?.onCountryPicked(countries.firstOrNull { it.countryCode == code } ?: countries[0])
        dismiss()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        adapter?.filter?.filter(query?.trim())
        // Returning false lets the SearchView carry on with its default handling as well.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        adapter?.filter?.filter(newText?.trim())
        return false
    }

    interface CountryPickedCallback {
        fun onCountryPicked(country: Country)
    }
}
