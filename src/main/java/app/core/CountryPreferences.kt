package app.core

import androidx.lifecycle.MutableLiveData
import com.weltatix.client.domain.model.Country

/**
 * Holds the selected country, exposed as a value and as observable LiveData.
 */
interface CountryPreferences {
    val countryLiveData: MutableLiveData<Country>
    val country: Country
    val countryName: String
    val countryCode: String
    val isCountrySet: Boolean
    val isCountryLoaded: Boolean

    fun setCountry(country: Country)
    fun clearCountry()
}
