/*
 * Keeps the country and phone number that a phone input shows, and checks them when the member
 * submits. attachView shows the current country and starts loading the shop's list, which may
 * later replace both the list and the country. Every call on the view is skipped while no view is
 * attached. onPhoneNumberChanged keeps the number in step as the member types, while
 * setPhoneNumber also pushes it to the view; submit reads it and hands the listener the checked
 * value rather than the raw text.
 */
package app.login.bridge.phoneinput

import app.base.common.tracking.LoginTracking
import app.login.bridge.R
import app.rx.SchedulersTransformer
import app.shell.core.config.AppConfig
import app.shell.core.rx.ApiSubscriber
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.retrofit.TorlaNixApiClient

/**
 * The phone input's presenter. The countries come from the shop (Taiwan until they are loaded, or when they cannot
 * be), starting with the one of [config]; a number is valid when, without its spaces and dashes, it is a Taiwan mobile
 * number (09 and 8 digits, the 0 may be left out) for Taiwan, and 6 to 15 digits for another country.
 */
class PhoneNumberInputPresenterImpl(
    private val compositeDisposableHelper: CompositeDisposableHelper,
    private val config: PhoneInputConfig
) : PhoneNumberInputPresenter {

    /**
     * Only a loaded, non-empty list replaces this; until then, Taiwan is the only country the
     * member can pick.
     */
    private var countries: List<CountryProfile> = listOf(TAIWAN)
    private var country: CountryProfile = TAIWAN
    private var view: PhoneInputController? = null
    private var listener: PhoneNumberInputPresenter.Callback? = null

    override var phoneNumber: String = ""
        private set

    override val countryCode: String
        get() = country.countryCode

    override val countryProfileId: Int
        get() = country.id

    override var isThirdParty: Boolean = false
        set(value) {
            field = value
            // Turning the mode on moves any non-Taiwan country back to Taiwan; turning it off
            // leaves the country as it is.
            if (value && country.countryCode != TAIWAN.countryCode) selectCountry(TAIWAN)
        }

    override fun attachView(view: PhoneInputController) {
        this.view = view
        // The current country shows at once; the load below may change it later.
        view.showCountry(country)
        loadCountries()
    }

    private fun loadCountries() {
        compositeDisposableHelper.compositeDisposable.add(
            TorlaNixApiClient.instance.loginApiService.getCountryProfileList(AppConfig.getShopId())
                .compose(SchedulersTransformer())
                .subscribeWith(object : ApiSubscriber<ReturnCode<List<CountryProfile>>>() {
                    override fun onNext(result: ReturnCode<List<CountryProfile>>) {
                        val loaded = result.Data
                        // Only this return code with a non-empty list changes anything; any other
                        // result keeps the current list and country.
                        if (result.ReturnCode == "API0001" && !loaded.isNullOrEmpty()) {
                            countries = loaded
                            // Picks the config's country id first, then an entry with the current
                            // country code, then the first entry. For example, if id 5 is absent
                            // and the country is still Taiwan, the list's 886 entry is taken. In
                            // third-party mode a non-Taiwan pick is refused, so the country stays
                            // unchanged.
                            selectCountry(loaded.firstOrNull { it.id == config.countryProfileId }
                                ?: loaded.firstOrNull { it.countryCode == country.countryCode } ?: loaded.first())
                        }
                    }
                })
        )
    }

    override fun setupListener(listener: PhoneNumberInputPresenter.Callback?) {
        this.listener = listener
    }

    override fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
        view?.showPhoneNumber(phoneNumber)
    }

    override fun onPhoneNumberChanged(text: String) {
        phoneNumber = text
    }

    override fun onCountryClick() {
        // Third-party mode offers only entries with Taiwan's code, and falls back to the built-in
        // Taiwan when the list has none.
        val choices = if (isThirdParty) countries.filter { it.countryCode == TAIWAN.countryCode } else countries
        view?.showCountries(choices.ifEmpty { listOf(TAIWAN) }, country)
    }

    override fun selectCountry(country: CountryProfile) {
        if (isThirdParty && country.countryCode != TAIWAN.countryCode) return
        this.country = country
        view?.showCountry(country)
    }

    override fun submit() {
        // The checks run on what LoginTracking.mask returns, and the listener gets that same
        // value.
        val number = LoginTracking.mask(phoneNumber)
        val context = config.context
        when {
            number.isEmpty() -> view?.showError(context.getString(R.string.login_phone_number_empty))
            !isValid(country.countryCode, number) ->
                view?.showError(context.getString(R.string.login_phone_number_invalid, "+" + country.countryCode))
            else -> listener?.onChecked(country, number)
        }
    }

    /**
     * Examples for isValid: for 886, 0912345678 and 912345678 pass, but 091234567 fails; for other
     * codes, 123456 passes and 12345 fails.
     */
    companion object {
        /** Taiwan, the shop's own country. */
        @JvmField
        val TAIWAN = CountryProfile(1, "Taiwan", "台灣", "886")

        /** Whether [number] (digits only) is a mobile number of the country with [countryCode]. */
        @JvmStatic
        fun isValid(countryCode: String, number: String): Boolean =
            if (countryCode == TAIWAN.countryCode) number.matches(Regex("0?9\\d{8}")) else number.matches(Regex("\\d{6,15}"))
    }
}
