package app.login.bridge.country

import com.torlanix.data.model.login.CountryProfile

/** Told which country the member picked in the country list. */
interface CountrySelectedListener {
    fun onCountrySelected(profile: CountryProfile)
}
