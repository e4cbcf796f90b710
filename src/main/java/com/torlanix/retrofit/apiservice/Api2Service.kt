package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.currencyrate.CurrencyExchangeRate
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

/** A Retrofit service of the shop's backend. */
interface Api2Service {

    /** The exchange rates between the shop's currencies. */
    @GET("api2/Currency/GetCurrencyExchangeRates/{shopId}")
    fun getCurrencyExchangeRates(@Path("shopId") shopId: Int): Flowable<List<CurrencyExchangeRate>>
}
