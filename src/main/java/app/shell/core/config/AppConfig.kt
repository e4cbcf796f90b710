package app.shell.core.config

import android.content.Context
import app.core.common.config.currency.LocaleInfo
import app.shell.core.R
import java.util.Currency
import java.util.Locale

/**
 * The shop app's own configuration, read from res/values/config.xml once [setAppContext] has run.
 */
object AppConfig {

    /** The shop's home market: its country and the currency prices are kept in. */
    data class Market(val countryCode: String, val currency: String)

    private lateinit var appContext: Context

    @JvmStatic
    fun setAppContext(context: Context) {
        appContext = context
    }

    @JvmField
    val availableLangs: Lazy<List<String>> = lazy { appContext.resources.getStringArray(R.array.config_available_langs).toList() }

    @JvmField
    val defaultLanguage: Lazy<String> = lazy { appContext.getString(R.string.config_default_language) }

    @JvmField
    val availableCurrency: Lazy<List<String>> = lazy { appContext.resources.getStringArray(R.array.config_available_currency).toList() }

    @JvmField
    val baseMarket: Lazy<Market?> = lazy {
        Market(appContext.getString(R.string.config_base_country), appContext.getString(R.string.config_base_currency))
    }

    /** Currency code to its [LocaleInfo], for every currency the shop is configured with. */
    @JvmStatic
    fun getLocaleInfoMap(): Map<String, LocaleInfo> = availableCurrency.value.associateWith { code ->
        val currency = Currency.getInstance(code)
        LocaleInfo(code, currency.getDisplayName(Locale.getDefault()), currency.getSymbol(Locale.getDefault()), currency.defaultFractionDigits)
    }

    /** Language tag to its names; "display" is the language's name in itself. */
    @JvmStatic
    fun getSupportedLocaleRegionMap(): Map<String, Map<String, String>> = availableLangs.value.associateWith { tag ->
        val locale = Locale.forLanguageTag(tag)
        mapOf("display" to locale.getDisplayName(locale))
    }
}
