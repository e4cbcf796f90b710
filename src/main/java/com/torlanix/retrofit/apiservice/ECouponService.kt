/*
 * One Retrofit GET for an e-coupon's detail; id, slaveId and supportVersion are sent as query
 * parameters, and the result arrives as an RxJava Flowable.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.ecoupon.ECouponIncludeDetail
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/** The e-coupon service. */
interface ECouponService {

    @GET("ecoupon/GetECouponDetail")
    fun getECouponDetail(
        @Query("id") ecouponId: Long,
        @Query("slaveId") slaveId: Long,
        @Query("supportVersion") supportVersion: Int
    ): Flowable<ECouponIncludeDetail>
}
