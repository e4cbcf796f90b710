/*
 * Applies the server's language and currency settings to LanguageSettings during welcome-screen
 * startup. It also sets the flag that CurrencyRateSubscriber checks, so locale setup continues
 * only after both responses end. onNext fills in the sales market, then the language choice with
 * auto-detection and fallbacks, and then the currency choice. It ends by setting up price
 * formatting. Each block is skipped unless all of its required fields are present.
 */
package app.shell;

import android.content.Context;

import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.language.AvailableLanguage;
import com.torlanix.data.model.language.AvailableLanguageData;

import app.shell.core.config.AppConfig;
import app.settings.locale.LanguageSettings;
import app.shell.core.rx.ApiSubscriber;
import h.a.g.q.locale.LocaleManager;
import app.shell.core.util.price.PriceFormatConfig;
import h.a.g.q.price.PriceFormatHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LanguageSubscriber extends ApiSubscriber {

    public final WelcomePageActivity activity;

    public LanguageSubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.languageLoaded = true;

        if (this.activity.languageLoaded && this.activity.currencyRateLoaded) {
            this.activity.onLocaleDataLoaded();
        }
    }

    @Override
    public void onError(Throwable e) {
        // As with currency rates, an error still marks the data as loaded so startup can proceed.
        // Here nothing is logged.
        this.activity.languageLoaded = true;

        if (this.activity.languageLoaded && this.activity.currencyRateLoaded) {
            this.activity.onLocaleDataLoaded();
        }
    }

    @Override
    public void onNext(Object o) {
        AvailableLanguage result = (AvailableLanguage) o;
        LanguageSettings settings = new LanguageSettings(activity);
        AvailableLanguageData responseData = result.getAvailableData();
        // The sales market country is applied on its own, even when the language and currency
        // blocks below are skipped.
        if (responseData != null &&
                responseData.getSalesMarketSettings() != null &&
                responseData.getSalesMarketSettings().getSalesMarket() != null) {
            settings.setSalesMarketCountryCode(
                    responseData.getSalesMarketSettings().getSalesMarket());
        }

        // All nine conditions must hold. If any list is empty or any flag is null, the stored
        // language settings are left unchanged.
        if (responseData != null &&
                responseData.getAvailableLanguages() != null &&
                !responseData.getAvailableLanguages().isEmpty() &&
                responseData.getDefaultLanguage() != null &&
                !responseData.getDefaultLanguage().isEmpty() &&
                responseData.isEnableLanguage() != null &&
                responseData.isEnableAutoDetectLanguage() != null &&
                responseData.getPreferredLanguages() != null &&
                !responseData.getPreferredLanguages().isEmpty()) {
            settings.setAvailableLangs(new HashSet<>(responseData.getAvailableLanguages()));

            settings.setDefaultLanguage(responseData.getDefaultLanguage());

            settings.setSwitchLangEnable(responseData.isEnableLanguage());

            // A server default that LocaleManager does not support is replaced by the configured
            // default language.
            if (!LocaleManager.getSupportedLocaleRegionMap()
                    .containsKey(settings.getDefaultLanguage())) {
                settings.setDefaultLanguage(AppConfig.defaultLanguage.getValue());
            }

            // if nothing stored, means it's first time.
            if (settings.isSwitchLangEnable() &&
                    !activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).contains("com.torlanix.app.switch.lang") &&
                    responseData.isEnableAutoDetectLanguage() &&
                    !AppConfig.disableLanguageAutoDetect.getValue()) {
                // Auto-detection runs only on first use: switching is enabled, no switch language
                // is stored yet, and both the server and app config allow it.
                List<String> preferredLanguages = responseData.getPreferredLanguages();

                String matchedSystemLanguageTag = LocaleManager.localeConfig.getSystemLanguageTag();
                Map<String, Map<String, String>> supportedLocaleRegionMap = LocaleManager.getSupportedLocaleRegionMap();

                if (!supportedLocaleRegionMap.containsKey(matchedSystemLanguageTag)) {
                    // An unsupported preferred entry sets the tag to the locale default before the
                    // loop moves on. So the result is the first supported preferred language, or
                    // the locale default if none matches. For example, with preferred ["xx","yy"]
                    // and only "yy" supported, the tag goes from "xx" to the default and then to
                    // "yy".
                    for (String preferredLanguage : preferredLanguages) {
                        if (supportedLocaleRegionMap.containsKey(preferredLanguage)) {
                            matchedSystemLanguageTag = preferredLanguage;
                            break;
                        }

                        matchedSystemLanguageTag = LocaleManager.localeConfig.getDefaultLanguage();
                    }
                }

                settings.setSwitchLanguage(matchedSystemLanguageTag);
                // The context is refreshed so the new language takes effect in resources.
                AppInitializer.refreshContext();
            }

            // This step forces the switch language back to the default in three cases. Switching
            // may be disabled. There may be no stored choice while auto-detect is off. Or the
            // current switch language may be unsupported. That last case also catches a locale
            // default chosen above that the map lacks.
            if ((!settings.isSwitchLangEnable() ||
                    (!activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).contains("com.torlanix.app.switch.lang") &&
                            !responseData.isEnableAutoDetectLanguage())) ||
                    !LocaleManager.getSupportedLocaleRegionMap()
                            .containsKey(settings.getSwitchLanguage())) {
                settings.setSwitchLanguage(settings.getDefaultLanguage());
                AppInitializer.refreshContext();
            }
        }

        // currency
        if (responseData != null &&
                responseData.isSwitchCurrencyEnable() != null &&
                responseData.getAvailableCurrencies() != null &&
                !responseData.getAvailableCurrencies().isEmpty() &&
                responseData.isEnableAutoDetectCurrency() != null) {

            settings.setSwitchCurrencyEnable(responseData.isSwitchCurrencyEnable());

            settings.setAvailableCurrency(
                    new HashSet<>(responseData.getAvailableCurrencies()));

            // The base currency comes from the sales market when present. Otherwise the stored
            // value is kept and then checked below.
            if (responseData.getSalesMarketSettings() != null &&
                    responseData.getSalesMarketSettings().getSalesCurrency() != null) {
                settings.setBaseCurrency(
                        responseData.getSalesMarketSettings().getSalesCurrency());
            }

            // Currency codes are checked against the supported locale infos. Anything unsupported
            // falls back to the configured default currency.
            if (!LocaleManager.getSupportedLocaleInfos()
                    .containsKey(settings.getBaseCurrency())) {
                settings.setBaseCurrency(AppConfig.defaultCurrency.getValue());
            }

            if (responseData.isEnableAutoDetectCurrency()) {
                // The server's preferred currency is applied only when no switch currency is
                // stored yet and that currency is supported.
                if (!activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                        .contains("com.torlanix.app.switch.base.currency") &&
                        responseData.getPreferredCurrency() != null &&
                        LocaleManager.getSupportedLocaleInfos()
                                .get(responseData.getPreferredCurrency()) != null) {
                    settings.setSwitchCurrency(responseData.getPreferredCurrency());
                }
            }

            // Formatting uses the switch locale and switch currency as they stand after the
            // updates above.
            PriceFormatHelper.init(new PriceFormatConfig(LocaleManager.getSwitchLocaleInfo()),
                    settings.getSwitchCurrency());
        }
    }
}
