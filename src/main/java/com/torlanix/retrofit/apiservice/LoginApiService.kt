/*
 * Declares the web API's login and registration calls for Retrofit. Suspend functions return
 * retrofit2.Response, so the caller reads the HTTP status and body itself; the other calls return
 * a Flowable. Form POSTs send their arguments as fields, while the POSTs without @FormUrlEncoded
 * put them in the URL query and send an empty body. Retrofit leaves out any field or query whose
 * value is null, so the nullable verify and profile arguments are sent only when given. Several
 * Kotlin parameter names differ from the names sent, for example appVersionName goes out as
 * appVersion and token as recaptchaToken.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The web API's login calls; their responses may set the auth cookie. */
interface LoginApiService {

    /**
     * When the four verify fields are null they drop out of the form, so the request carries only
     * the first eight fields plus a recaptcha token if one is given.
     */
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

    /**
     * The session token, version and device travel in the URL query of an empty POST, and the
     * Response comes back whatever its HTTP status.
     */
    @POST("webapi/Login/GetThirdpartyMemberRegisterStatusWithToken")
    suspend fun getThirdpartyMemberRegisterStatusWithTokenKt(
        @Query("appVersionCode") appVersionCode: Int,
        @Query("authSessionToken") token: String,
        @Query("source") source: String,
        @Query("device") device: String,
        @Query("appVersion") appVersionName: String
    ): Response<LoginThirdPartyReturnCode>

    /**
     * Logs in with the third-party session token; the same optional verify fields as
     * loginTorlaNixMember are left out when null.
     */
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

    /**
     * Takes query parameters, not form fields, and hands back the ReturnCode unchecked for the
     * caller to test.
     */
    @POST("webapi/Login/CreateThirdpartyMemberRegisterRequest")
    fun createThirdpartyMemberRegisterRequest(
        @Query("authSessionToken") authSessionToken: String,
        @Query("countryCode") countryCode: String,
        @Query("countryProfileId") countryProfileId: Int,
        @Query("cellPhone") cellPhone: String,
        @Query("shopId") shopId: Int
    ): Flowable<ReturnCode<Any>>

    /**
     * Sends loginId and password as form fields and returns the parsed LoginThirdPartyReturnCode
     * as it is.
     */
    @FormUrlEncoded
    @POST("webapi/Login/GetThirdpartyMemberRegisterStatus")
    fun getThirdpartyMemberRegisterStatus(
        @Field("loginId") loginId: String,
        @Field("password") password: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginThirdPartyReturnCode>

    /**
     * Sends shopId in the query; the country list arrives inside a ReturnCode that the caller must
     * check.
     */
    @GET("webapi/Login/GetCountryProfileList")
    fun getCountryProfileList(@Query("shopId") shopId: Int): Flowable<ReturnCode<List<CountryProfile>>>

    /** API3011 has a password, API3012 new (a code is sent), API3014 must reset. */
    @FormUrlEncoded
    @POST("webapi/Login/GetTorlaNixMemberCellPhoneStatus")
    fun getTorlaNixMemberCellPhoneStatus(
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("recaptchaToken") token: String?,
        @Field("source") source: String,
        @Field("device") device: String
    ): Flowable<LoginReturnCode>

    /** Sends the code for a forgotten password to the member's phone. */
    @FormUrlEncoded
    @POST("webapi/Login/VerifyCellPhone")
    fun verifyCellPhone(
        @Field("countryCode") countryCode: String,
        @Field("regionCode") regionCode: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("countryId") countryId: Int,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("recaptchaToken") token: String?
    ): Flowable<LoginReturnCode>

    /** Whether a verification of [verifyType] can also be done by a phone call. */
    @GET("webapi/Login/GetPhoneDialVerifyStatus")
    fun getPhoneDialVerifyStatus(@Query("verifyType") verifyType: String): Flowable<LoginReturnCode>

    /** [by] is "SMS" or "Dial". */
    @FormUrlEncoded
    @POST("webapi/Login/SendCellPhoneVerifyCode")
    fun sendCellPhoneVerifyCode(
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("verifyType") verifyType: String,
        @Field("by") by: String
    ): Flowable<LoginReturnCode>

    /**
     * Form POST of the phone, the code typed in and its verifyType; the caller reads the outcome
     * from the returned LoginReturnCode.
     */
    @FormUrlEncoded
    @POST("webapi/Login/CheckCellPhoneVerifyCode")
    fun checkCellPhoneVerifyCode(
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("verifyCode") verifyCode: String,
        @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>

    /**
     * isOptIn is sent as "true" or "false", and age, gender, name and email are each left out when
     * null; for example, age null and name "A" sends name=A and no age field.
     */
    @FormUrlEncoded
    @POST("webapi/Login/FinishTorlaNixMemberRegister")
    suspend fun finishTorlaNixMemberRegister(
        @Field("cellPhone") cellPhone: String,
        @Field("countryId") countryId: Int,
        @Field("countryCode") countryCode: String,
        @Field("appVersionCode") appVersionCode: Int,
        @Field("password") password: String,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVersion") appVersionName: String,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("age") age: Int?,
        @Field("gender") gender: String?,
        @Field("name") name: String?,
        @Field("email") email: String?
    ): Response<LoginReturnCode>

    /**
     * Takes the same optional profile fields as finishTorlaNixMemberRegister, but here password
     * comes before appVersionCode and there is no isOptIn, so the two argument lists do not line
     * up by position.
     */
    @FormUrlEncoded
    @POST("webapi/Login/FinishTorlaNixMemberResetPassword")
    suspend fun finishTorlaNixMemberResetPasswordKt(
        @Field("cellPhone") cellPhone: String,
        @Field("countryId") countryId: Int,
        @Field("countryCode") countryCode: String,
        @Field("password") password: String,
        @Field("appVersionCode") appVersionCode: Int,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVersion") appVersionName: String,
        @Field("age") age: Int?,
        @Field("gender") gender: String?,
        @Field("name") name: String?,
        @Field("email") email: String?
    ): Response<LoginReturnCode>

    /** Also logs the member in. */
    @FormUrlEncoded
    @POST("webapi/Login/ForceResetTorlaNixMemberPassword")
    suspend fun forceResetTorlaNixMemberPassword(
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int,
        @Field("password") password: String
    ): Response<LoginReturnCode>

    /**
     * Answers a bare ThirdPartyAuthInfoRoot, not one inside a ReturnCode.
     */
    @GET("webapi/Login/GetShopThirdpartyAuthInfo")
    fun getShopThirdpartyAuthInfo(@Query("shopId") shopId: Int, @Query("device") device: String): Flowable<ThirdPartyAuthInfoRoot>

    /** API3071 logged in, API3072 not yet a member, API3079 refused. */
    @FormUrlEncoded
    @POST("webapi/Login/LoginFacebookMember")
    fun loginFacebookMember(
        @Field("fbAccessToken") fbAccessToken: String,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVersion") appVersionName: String
    ): Flowable<LoginReturnCode>

    /** API3075 a code is sent, API3076 the day's limit is reached. */
    @FormUrlEncoded
    @POST("webapi/Login/RegisterFacebookMemberCellPhone")
    fun registerFacebookMemberCellPhone(
        @Field("fbAccessToken") fbAccessToken: String,
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>

    /** Once the phone's code is checked; also logs the member in. */
    @FormUrlEncoded
    @POST("webapi/Login/FinishFacebookMemberRegister")
    fun finishFacebookMemberRegister(
        @Field("fbAccessToken") fbAccessToken: String,
        @Field("countryCode") countryCode: String,
        @Field("countryId") countryId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("isOptIn") isOptIn: Boolean
    ): Flowable<LoginReturnCode>
}
