package app.login.bridge.phoneinput

import com.torlanix.data.model.login.CountryProfile

/** The phone input as its presenter sees it: a country, a phone number, and the keyboard. */
interface PhoneInputController {
    fun showCountry(country: CountryProfile)

    /** Lets the member pick one of [countries]; the pick goes to the presenter. */
    fun showCountries(countries: List<CountryProfile>, selected: CountryProfile)

    fun showPhoneNumber(phoneNumber: String)

    fun showError(message: String)

    /** Takes the focus and the keyboard from the input (the number stays). */
    fun clearInputs()

    /** Shows the input as it was first: no focus, no keyboard. */
    fun reset()

    fun hideKeyboard()

    fun showKeyboard()

    fun onPause()

    fun onResume()
}
