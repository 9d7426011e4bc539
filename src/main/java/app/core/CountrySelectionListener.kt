package app.core

/**
 * Told which country a row of the country list stands for, by its ISO 3166 code.
 */
interface CountrySelectionListener {
    fun onCountrySelected(code: String)
}
