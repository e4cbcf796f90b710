/*
 * Builds the app Locale from the language settings and applies it to a Context, and answers
 * currency and region questions from the same settings. The currency and region lookups filter
 * AppConfig's maps down to the codes the settings allow. The three lateinit fields must be
 * assigned before any method runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package h.a.g.q.locale

import android.content.Context
import app.shell.core.config.AppConfig
import app.core.common.config.currency.LocaleInfo
import app.settings.locale.AlienSettings
import app.settings.locale.LanguageSettings
import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.Locale

object LocaleManager {

    /**
     * Supplies the default and switch language, the base and switch currency and the allowed code
     * lists that every method reads.
     */
    lateinit var localeConfig: LanguageSettings
    lateinit var debugLocaleConfig: AlienSettings
    /**
     * Keyed first by base currency and then by target currency.
     */
    lateinit var currencyRate: Map<String, Map<String, BigDecimal>>

    @JvmStatic
    fun applyLocale(context: Context): Context {
        // Alien mode overrides the configured language entirely, using its own language and
        // region.
        val locale = if (debugLocaleConfig.isAlienModeEnable) {
            Locale(debugLocaleConfig.alienLanguage, debugLocaleConfig.alienRegion)
        } else {
            // defaultLanguage must hold a hyphen, since index 1 is read. For example "zh-TW" gives
            // the fallbacks "zh" and "TW".
            localeConfig.defaultLanguage.split("-".toRegex()).toTypedArray().let { localeLang ->
                val defaultLang = localeLang[0]
                // switchLanguage is parsed as a language tag, and each part falls back on its own.
                // For example a tag "en" with default "zh-TW" gives en_TW.
                val lang = Locale.forLanguageTag(localeConfig.switchLanguage).language.ifEmpty { defaultLang }
                val defaultRegion = localeLang[1]
                val region = Locale.forLanguageTag(localeConfig.switchLanguage).country.ifEmpty { defaultRegion }
                Locale(lang, region)
            }
        }
        // Both branches set the JVM default locale. On API 24 and up a new configured Context is
        // returned, while older versions change the shared Resources in place and return the same
        // context.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            context.createConfigurationContext(configuration)
        } else {
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            context
        }
    }

    @JvmStatic
    fun getSupportedLocaleInfos(): LinkedHashMap<String, LocaleInfo> {
        val map = LinkedHashMap<String, LocaleInfo>()
        val allowableCodes = localeConfig.availableCurrency
        // Kotlin's filterKeys keeps the iteration order of the AppConfig map.
        AppConfig.getLocaleInfoMap().filterKeys { code -> allowableCodes.contains(code) }.let { map.putAll(it) }
        return map
    }

    @JvmStatic
    fun getSupportedLocaleRegionMap(): LinkedHashMap<String, Map<String, String>> {
        val map = LinkedHashMap<String, Map<String, String>>()
        val allowableCodes = localeConfig.availableLangs
        AppConfig.getSupportedLocaleRegionMap().filterKeys { code -> allowableCodes.contains(code) }.let { map.putAll(it) }
        return map
    }

    @JvmStatic
    fun getCurrentLocaleInfo(): LocaleInfo {
        val map = AppConfig.getLocaleInfoMap()
        // An unknown base currency falls back to the first entry, which throws if AppConfig's map
        // is empty.
        return map[localeConfig.baseCurrency] ?: map.values.first()
    }

    @JvmStatic
    fun getCurrencyRate(currency: String): BigDecimal {
        // A missing base or target currency gives a rate of one, so amounts pass through
        // unchanged.
        return currencyRate[localeConfig.baseCurrency]?.get(currency)
            ?: BigDecimal.ONE
    }

    @JvmStatic
    fun getSwitchLocaleInfo(): LocaleInfo {
        val map = AppConfig.getLocaleInfoMap()
        return map[localeConfig.switchCurrency] ?: map.values.first()
    }

    @JvmStatic
    fun getSwitchLocaleName(): String {
        // Only allowed currencies are searched, so a switch currency outside availableCurrency
        // yields an empty name.
        getSupportedLocaleInfos().forEach {
            if (it.key == localeConfig.switchCurrency) {
                return it.value.name
            }
        }
        return ""
    }

    @JvmStatic
    fun getSwitchRegionName(): String? {
        // Returns an empty string when no allowed entry matches, and null when the matching entry
        // has no "display" key.
        getSupportedLocaleRegionMap().forEach {
            if (it.key == localeConfig.switchLanguage) {
                return it.value["display"]
            }
        }
        return ""
    }

    @JvmStatic
    fun getDisplayName(localeCode: String?): String {
        // A null, unknown or empty entry falls back to the display name of defaultLanguage, and
        // otherwise to an empty string.
        val map = getSupportedLocaleRegionMap()[localeCode]
        return if (map != null && map.isNotEmpty()) {
            map["display"] ?: ""
        } else {
            getSupportedLocaleRegionMap()[localeConfig.defaultLanguage]?.get("display") ?: ""
        }
    }

    /**
     * exp : base currency: TWD  switch currency: USD
     *      true: TWD -> TWD, USD -> USD
     *      false: TWD -> USD, USD -> TWD
     */
    @JvmStatic
    fun isSwitchLocale(): Boolean {
        return localeConfig.baseCurrency == localeConfig.switchCurrency
    }
}
