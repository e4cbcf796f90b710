/*
 * Runs under Robolectric and checks LocaleManager against the test application. setUp points
 * LocaleManager's static localeConfig and debugLocaleConfig at fresh LanguageSettings and
 * AlienSettings. Each test then sets a language, alien mode or a currency, and reads back either
 * the first Locale of the context that applyLocale returns or the chosen currency and its rate.
 */
package h.a.g.q.locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Locale;

import app.settings.locale.AlienSettings;
import app.settings.locale.LanguageSettings;
import app.shell.core.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {
    private Context context;
    private LanguageSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(context);
        settings = new LanguageSettings(context);
        // LocaleManager reads its settings through these static fields, so they stay set across
        // tests and setUp wires them again each time.
        LocaleManager.localeConfig = settings;
        LocaleManager.debugLocaleConfig = new AlienSettings(context);
    }

    @Test
    public void switchedLanguageIsAppliedAndKeptAcrossInstances() {
        settings.setSwitchLanguage("en-US");

        Context localized = LocaleManager.applyLocale(context);

        assertEquals(new Locale("en", "US"), localized.getResources().getConfiguration().getLocales().get(0));
        // A new LanguageSettings on the same context reads "en-US" back, so the choice outlives
        // the instance that set it.
        assertEquals("en-US", new LanguageSettings(context).getSwitchLanguage());

        // a tag without its region takes the shop's default region
        settings.setSwitchLanguage("en");
        assertEquals(new Locale("en", "TW"), LocaleManager.applyLocale(context).getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void alienModeOverridesTheSwitchedLanguage() {
        settings.setSwitchLanguage("en-US");
        AlienSettings alien = new AlienSettings(context);
        // Alien mode is turned on through a second AlienSettings instance, not the one in
        // debugLocaleConfig. The test therefore relies on that flag being shared through the
        // context, and the flag outranks the en-US choice.
        alien.setAlienModeEnable(true);

        Context localized = LocaleManager.applyLocale(context);

        assertEquals(new Locale("kok", "IN"), localized.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void currencyFollowsTheShopsBaseUntilSwitched() {
        assertEquals("TWD", settings.getSwitchCurrency());
        // Before any switch the currency is the shop's base, TWD, and isSwitchLocale answers true.
        // After the switch to USD below it answers false.
        assertEquals(true, LocaleManager.isSwitchLocale());

        settings.setAvailableCurrency(Collections.singleton("USD"));
        settings.setSwitchCurrency("USD");
        // Rates are keyed first by base currency, then by target currency: TWD to USD is 0.031.
        LocaleManager.currencyRate = Collections.singletonMap("TWD", Collections.singletonMap("USD", new BigDecimal("0.031")));

        assertEquals(false, LocaleManager.isSwitchLocale());
        assertEquals("USD", LocaleManager.getSwitchLocaleInfo().getCode());
        assertEquals(new BigDecimal("0.031"), LocaleManager.getCurrencyRate("USD"));
        // A currency with no rate entry, JPY here, gets a rate of exactly one.
        assertEquals(BigDecimal.ONE, LocaleManager.getCurrencyRate("JPY"));
    }
}
