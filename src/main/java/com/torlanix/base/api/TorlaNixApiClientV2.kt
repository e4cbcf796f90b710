/*
 * Forwards member-registration, e-coupon detail and registration-status requests to Retrofit
 * service interfaces held in this singleton, composing each returned Flowable with
 * SchedulersTransformer before returning it. The services are shared, mutable state assigned from
 * outside, and each must be set before the first call that uses it.
 */
package com.torlanix.base.api

import app.rx.SchedulersTransformer
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.retrofit.apiservice.ECouponService
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.WebApiService
import io.reactivex.Flowable
import retrofit2.http.Query

object TorlaNixApiClientV2 {

    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so setup must run before any request.
     */
    lateinit var loginApiService: LoginApiService

    lateinit var eCouponService: ECouponService

    lateinit var webApiService: WebApiService

    fun createThirdpartyMemberRegisterRequest(
        @Query("authSessionToken") token: String,
        @Query("countryCode") countryCode: String,
        @Query("countryProfileId") countryProfileId: Int,
        @Query("cellPhone") cellPhone: String,
        @Query("shopId") shopId: Int
    ): Flowable<ReturnCode<Any>> {
        // Named arguments map token onto authSessionToken, and the other parameters pass through
        // unchanged.
        return loginApiService.createThirdpartyMemberRegisterRequest(
            authSessionToken = token,
            countryCode = countryCode,
            countryProfileId = countryProfileId,
            cellPhone = cellPhone,
            shopId = shopId
        )
            .compose(SchedulersTransformer())
    }

    fun getECouponDetail(@Query("id") ecouponId: Long, slaveId: Long, supportVersion: Int): Flowable<ECouponIncludeDetail> {
        // Arguments are passed by position, so their order must match the service method's
        // parameter order.
        return eCouponService.getECouponDetail(ecouponId, slaveId, supportVersion)
            .compose(SchedulersTransformer())
    }

    fun getThirdpartyMemberRegisterStatus(
        @Query("loginId") loginId: String,
        @Query("password") password: String,
        @Query("shopId") shopId: Int
    ): Flowable<LoginThirdPartyReturnCode> {

        return loginApiService.getThirdpartyMemberRegisterStatus(loginId = loginId, password = password, shopId = shopId)
            .compose(SchedulersTransformer())
    }

}
