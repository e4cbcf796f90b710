/*
 * Receives the currency exchange rate response during the welcome screen's startup and publishes
 * it to LocaleManager. It shares a pair of flags with LanguageSubscriber on the activity.
 * Whichever of the two finishes last calls onLocaleDataLoaded, so locale setup waits for both.
 */
package app.shell;

import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.currencyrate.CurrencyExchangeRate;

import app.base.common.tracking.LoginTracking;
import app.shell.core.rx.ApiSubscriber;
import h.a.g.q.locale.LocaleManager;

import java.util.HashMap;
import java.util.List;

public class CurrencyRateSubscriber extends ApiSubscriber {

    public final WelcomePageActivity activity;

    public CurrencyRateSubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The check repeats in both subscribers. Only the one that finishes second finds both
        // flags true and continues startup.
        this.activity.currencyRateLoaded = true;

        if (this.activity.languageLoaded && this.activity.currencyRateLoaded) {
            this.activity.onLocaleDataLoaded();
        }
    }

    @Override
    public void onError(Throwable t) {
        LoginTracking.logException(t);

        // A failed rate request still counts as loaded, so startup goes on without exchange rates
        // rather than stalling.
        this.activity.currencyRateLoaded = true;

        if (this.activity.languageLoaded && this.activity.currencyRateLoaded) {
            this.activity.onLocaleDataLoaded();
        }
    }

    @Override
    public void onNext(Object o) {
        List<CurrencyExchangeRate> currencyRates = (List<CurrencyExchangeRate>) o;
        // Each base currency maps to its rate table. A later entry with the same base currency
        // replaces an earlier one.
        HashMap map = new HashMap<>();
        for (CurrencyExchangeRate currencyRate : currencyRates) {
            map.put(currencyRate.getBaseCurrency(), currencyRate.getRates());
        }

        // The whole map is replaced rather than merged into the old one.
        LocaleManager.currencyRate = map;
    }
}
