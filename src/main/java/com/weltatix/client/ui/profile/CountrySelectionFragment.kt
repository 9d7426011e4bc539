package com.weltatix.client.ui.profile

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.core.CountryPickerDialog
import app.core.CountryPreferences
import com.weltatix.client.domain.model.Country
import org.koin.android.ext.android.inject

/**
 * Destination of the Profile menu's country selection (actCountrySelection): the country picker,
 * whose pick becomes the app's country, the one the phone inputs start with.
 */
class CountrySelectionFragment : DialogFragment(), CountryPickerDialog.CountryPickedCallback {
    private val countryPreferences: CountryPreferences by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CountryPickerDialog(requireContext()).also { it.countryPickedCallback = this }

    override fun onCountryPicked(country: Country) {
        countryPreferences.setCountry(country)
    }
}
