package app.settings.locale

import android.content.Context
import android.content.res.Resources
import android.os.Build

import app.shell.core.config.AppConfig
import app.shell.base.prefs.PreferenceDelegate
import app.shell.base.prefs.SyncMode

class LanguageSettings(context: Context) {
    private val prefs by lazy { context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE) }

    /**
     * The available language set, default is [AppConfig.availableLangs]
     */
    var availableLangs: Set<String> by PreferenceDelegate(prefs, "com.torlanix.app.shop.available.langs", HashSet(AppConfig.availableLangs.value))

    /**
     * The default language of the shop.
     */
    var defaultLanguage by PreferenceDelegate(prefs, "com.torlanix.app.shop.default.lang", AppConfig.defaultLanguage.value)

    /**
     * Last switched language, or the system language by default
     */
    var switchLanguage by PreferenceDelegate(prefs, "com.torlanix.app.switch.lang", systemLanguageTag)

    /**
     * The status if is language switch enable
     */
    var isSwitchLangEnable: Boolean by PreferenceDelegate(prefs, "com.torlanix.app.shop.switch.lang.status", false)

    val systemLanguageTag: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0].toLanguageTag()
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale.toLanguageTag()
        }

    /**
     * The status if is currency switch enable
     */
    var isSwitchCurrencyEnable: Boolean by PreferenceDelegate(prefs, "com.torlanix.app.shop.switch.currency.status", false)

    /**
     * The available currency set, default is [AppConfig.availableCurrency]
     */
    var availableCurrency: Set<String> by PreferenceDelegate(prefs, "com.torlanix.app.shop.available.currency", HashSet(AppConfig.availableCurrency.value))

    /**
     * The base currency, default is the currency of the base market
     */
    var baseCurrency: String by PreferenceDelegate(prefs, "com.torlanix.app.default.base.currency", AppConfig.baseMarket.value?.currency ?: "")

    /**
     * Last switched currency, or the base currency by default
     */
    var switchCurrency: String by PreferenceDelegate(prefs, "com.torlanix.app.switch.base.currency", { baseCurrency }, SyncMode.SYNC)

    /**
     * Sale country code
     */
    var salesMarketCountryCode: String by PreferenceDelegate(prefs, "com.torlanix.app.salemarket.country.code", AppConfig.baseMarket.value?.countryCode ?: "")
}
