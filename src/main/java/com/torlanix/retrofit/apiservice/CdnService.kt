package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.censor.CensorInfo
import com.torlanix.data.model.language.AvailableLanguage
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

/** A Retrofit service of the shop's backend. */
interface CdnService {

    /** The shop's adult-content censor settings. */
    @GET("cdn/Shop/GetCensorInfo/{shopId}")
    fun getCensorInfo(@Path("shopId") shopId: Int): Flowable<CensorInfo>

    /** The shop's languages and currencies. */
    @GET("cdn/Shop/GetAvailableLanguage/{shopId}")
    fun getAvailableLanguage(@Path("shopId") shopId: Int): Flowable<AvailableLanguage>
}
