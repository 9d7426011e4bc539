/*
 * Exposes the country as a value and as MutableLiveData, with version, language, guest and policy
 * flags, plus setters.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import com.weltatix.client.domain.model.Country

interface CountryPreferences {
    val countryLiveData: MutableLiveData<Country>
    val country: Country
    val appVersion: String
    val language: String
    val isGuest: Boolean
    val isPrivacyPolicyAccepted: Boolean

    fun setCountry(country: Country)
    fun saveCountry()
}
