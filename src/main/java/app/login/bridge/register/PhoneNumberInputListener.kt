package app.login.bridge.register

import app.login.bridge.phoneinput.PhoneNumberInputPresenter
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.module.login.facebooklogin.FbLoginRegisterRegisterFragment

/** A valid phone number on the Facebook member's phone screen goes to be registered. */
class PhoneNumberInputListener(private val fragment: FbLoginRegisterRegisterFragment) : PhoneNumberInputPresenter.Callback {
    override fun onChecked(country: CountryProfile, phoneNumber: String) {
        fragment.mRegisterPresenter.registerPhone(country, phoneNumber)
    }
}
