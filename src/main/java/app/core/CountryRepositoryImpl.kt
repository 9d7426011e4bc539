/*
 * Tracks the user's chosen country in the session store and publishes picks through LiveData,
 * along with a few device and session values. The country getter resolves the stored code on each
 * access and falls back to the first known country. saveCountry persists that resolved value,
 * while setCountry persists and publishes an explicit pick.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import com.weltatix.client.domain.model.Country
import java.util.Locale

class CountryRepositoryImpl(private val localStorage: UserSession, private val resourceRepository: ResourceProvider) : CountryPreferences {

    private val selectedCountry = MutableLiveData<Country>()

    override val countryLiveData: MutableLiveData<Country>
        get() = selectedCountry

    override val country: Country
        get() {
            // Index 0 is read before the stored code is checked, so an empty country list throws
            // here.
            var result = resourceRepository.getAllCountries()[0]
            // The selected country's code is stored by setCountry.
            val code = localStorage.countryCode
            if (code != null) {
                // An unknown stored code keeps the first country.
                resourceRepository.findCountryByCode(code)?.let {
                    result = it
                }
            }
            return result
        }

    override val appVersion: String
        get() = "4.0.2.5066"

    // True once a country is stored: by accepting the privacy policy (saveCountry), or by the picker.
    override val isPrivacyPolicyAccepted: Boolean
        get() = localStorage.countryCode != null

    override val isGuest: Boolean
        get() = localStorage.isGuest

    override val language: String
        get() {
            val locale = Locale.getDefault()
            return locale.language
        }

    override fun saveCountry() {
        // With no code stored yet, this stores the first country's code.
        localStorage.countryCode = country.countryCode
    }

    override fun setCountry(country: Country) {
        localStorage.countryCode = country.countryCode
        // Setting value directly must happen on the main thread.
        selectedCountry.value = country
    }
}
