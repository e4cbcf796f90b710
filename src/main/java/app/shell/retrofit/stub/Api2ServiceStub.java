package app.shell.retrofit.stub;

import com.torlanix.data.model.currencyrate.CurrencyExchangeRate;
import com.torlanix.retrofit.apiservice.Api2Service;

import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

/**
 * API2 while the shop has it switched off: it calls nothing.
 */
public class Api2ServiceStub implements Api2Service {

    /** No exchange rates: prices stay in the shop's own currency. */
    @Override
    public Flowable<List<CurrencyExchangeRate>> getCurrencyExchangeRates(int shopId) {
        return Flowable.just(Collections.<CurrencyExchangeRate>emptyList());
    }
}
