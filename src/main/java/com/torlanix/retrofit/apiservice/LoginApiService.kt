package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/** The web API's login calls; their responses may set the auth cookie. */
interface LoginApiService {

    @FormUrlEncoded
    @POST("webapi/Login/LoginTorlaNixMember")
    suspend fun loginTorlaNixMember(
        @Field("countryCode") countryCode: String,
        @Field("regionCode") regionCode: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("countryId") countryId: Int,
        @Field("password") password: String,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVersion") appVersionName: String,
        @Field("recaptchaToken") token: String?,
        @Field("verifyCountryId") verifyCountryId: Int?,
        @Field("verifyRegionId") verifyRegionId: Int?,
        @Field("verifyPhone") verifyPhone: String?,
        @Field("verifyCode") verifyCode: String?
    ): Response<LoginReturnCode>

    @POST("webapi/Login/GetThirdpartyMemberRegisterStatusWithToken")
    suspend fun getThirdpartyMemberRegisterStatusWithTokenKt(
        @Query("appVersionCode") appVersionCode: Int,
        @Query("authSessionToken") token: String,
        @Query("source") source: String,
        @Query("device") device: String,
        @Query("appVersion") appVersionName: String
    ): Response<LoginThirdPartyReturnCode>

    @FormUrlEncoded
    @POST("webapi/Login/LoginThirdpartyMember")
    suspend fun loginThirdpartyMember(
        @Field("authSessionToken") token: String,
        @Field("appVersionCode") appVersionCode: Int,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVersion") appVersionName: String,
        @Field("verifyCountryId") verifyCountryId: Int?,
        @Field("verifyRegionId") verifyRegionId: Int?,
        @Field("verifyPhone") verifyPhone: String?,
        @Field("verifyCode") verifyCode: String?
    ): Response<LoginReturnCode>

    @POST("webapi/Login/CreateThirdpartyMemberRegisterRequest")
    fun createThirdpartyMemberRegisterRequest(
        @Query("authSessionToken") authSessionToken: String,
        @Query("countryCode") countryCode: String,
        @Query("countryProfileId") countryProfileId: Int,
        @Query("cellPhone") cellPhone: String,
        @Query("shopId") shopId: Int
    ): Flowable<ReturnCode<*>>

    @POST("webapi/Login/GetThirdpartyMemberRegisterStatus")
    fun getThirdpartyMemberRegisterStatus(
        @Query("loginId") loginId: String,
        @Query("password") password: String,
        @Query("shopId") shopId: Int
    ): Flowable<LoginThirdPartyReturnCode>
}
