package app.login.bridge.phoneinput

import com.torlanix.data.model.login.CountryProfile

/** The phone input's presenter: the country and number the member gives, checked before they go on. */
interface PhoneNumberInputPresenter {

    /** Told the number the member submitted once it is a valid number of the country. */
    interface Callback {
        fun onChecked(country: CountryProfile, phoneNumber: String)
    }

    val countryCode: String
    val countryProfileId: Int
    val phoneNumber: String

    /** A third-party account's phone: only the countries third-party accounts are in can be picked. */
    var isThirdParty: Boolean

    fun attachView(view: PhoneInputController)

    fun setupListener(listener: Callback?)

    fun setPhoneNumber(phoneNumber: String)

    fun onPhoneNumberChanged(text: String)

    fun onCountryClick()

    fun selectCountry(country: CountryProfile)

    /** Checks the number: an error on the view, or the number to the listener. */
    fun submit()
}
