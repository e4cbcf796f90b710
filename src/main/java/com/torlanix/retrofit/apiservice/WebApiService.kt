/*
 * Declares the web API's app setting, notification, category, tracing, cart, referee and
 * email-setting calls for Retrofit, each returning a Flowable. GETs send their arguments as query
 * parameters and form POSTs as fields; updateEmailNotificationSetting alone sends a request body,
 * written by Retrofit's converter, with shopId in the query. Some answers come inside a ReturnCode
 * and some as bare models. TorlaNixApiClient unwraps several of the ReturnCode answers with its
 * "API0001" check and passes the bare ones through. Null arguments to nullable parameters are left
 * out of the request.
 */
package com.torlanix.retrofit.apiservice

import app.shell.api.model.welcome.WelcomeResult
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse
import app.shell.model.main.startup.AppUpdateResponse
import com.torlanix.data.model.openapp.AppNotificationData
import app.data.trace.MemberDataItem
import com.torlanix.data.model.category.CategoryInfo
import com.torlanix.data.model.category.SalePageListData
import com.torlanix.data.model.notify.EmailNotificationData
import com.torlanix.data.model.referee.MemberRefereeData
import com.torlanix.data.model.referee.RefereeEmployeeListInfo
import com.torlanix.data.model.referee.RefereeLocationList
import com.torlanix.data.model.referee.RefereeProfile
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** A Retrofit service of the shop's backend. */
interface WebApiService {

    /**
     * Returns a bare WelcomeResult, looked up by shop and app version string.
     */
    @GET("webapi/AppSetting/GetWelcomePageData")
    fun getWelcomePageData(
        @Query("shopId") shopId: Int,
        @Query("appVersion") appVersion: String
    ): Flowable<WelcomeResult>

    /** "online" while the app is open for this OS and version, with the message shown while it is not. */
    @GET("webapi/AppNotification/GetAppNotificationData")
    fun getAppNotificationData(
        @Query("shopId") shopId: Int,
        @Query("os") os: String,
        @Query("appVersion") appVersion: String
    ): Flowable<AppNotificationData>

    /** [token] is the one registered before ("" for none). */
    @FormUrlEncoded
    @POST("webapi/AppNotification/UpdateAppPushToken")
    fun updateAppPushToken(
        @Field("token") token: String,
        @Field("fcmToken") fcmToken: String,
        @Field("deviceId") deviceUuid: String,
        @Field("environment") environment: String
    ): Flowable<ReturnCode<Any>>

    /**
     * Returns a bare VipMemberDataRoot, which TorlaNixApiClient.getVipMemberData passes on without
     * a return-code check.
     */
    @GET("webapi/VipMember/GetVipMemberData")
    fun getVipMemberData(
        @Query("shopId") shopId: Int,
        @Query("isLocationMember") isLocationMember: Boolean
    ): Flowable<VipMemberDataRoot>

    /** [accountId] is the account's GUID; read from the replica. */
    @GET("webapi/AppNotification/GetAllAppPushProfileDataFromReplica")
    fun getAllAppPushProfileDataFromReplica(
        @Query("accountId") accountId: String
    ): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /**
     * The three query values (shop, group name and key) pick a single setting.
     */
    @GET("webapi/ShopStaticSetting/GetShopStaticSettingByGroupNameKey")
    fun getShopStaticSettingByGroupNameKey(
        @Query("shopId") shopId: Int,
        @Query("groupName") groupName: String,
        @Query("key") key: String
    ): Flowable<ShopStaticSettingByGroupNameKeyResponse>

    /**
     * Wrapped in a ReturnCode; TorlaNixApiClient.getCategoryInfo unwraps Data and fails on any
     * code but "API0001".
     */
    @GET("webapi/Category/GetCategoryInfo")
    fun getCategoryInfo(@Query("shopId") shopId: Int, @Query("categoryId") categoryId: Int): Flowable<ReturnCode<CategoryInfo>>

    /** [startIndex] from 0; a null [minPrice]/[maxPrice] leaves that end open. */
    @GET("webapi/SalePage/GetSalePageListByCategoryId")
    fun getSalePageListByCategoryId(
        @Query("shopId") shopId: Int,
        @Query("categoryId") categoryId: Int,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int,
        @Query("orderBy") orderBy: String,
        @Query("inStockOnly") inStockOnly: Boolean,
        @Query("minPrice") minPrice: String?,
        @Query("maxPrice") maxPrice: String?
    ): Flowable<ReturnCode<SalePageListData>>

    /**
     * The traced list also comes in a ReturnCode, which the client unwraps the same way.
     */
    @GET("webapi/TraceSalePage/GetTraceSalePageList")
    fun getTraceSalePageList(@Query("shopId") shopId: Int): Flowable<ReturnCode<List<MemberDataItem>>>

    /**
     * Returns a ReturnCode<Any> whose Data goes unread; the client's addTraceSalePage keeps only
     * the success code.
     */
    @FormUrlEncoded
    @POST("webapi/TraceSalePage/AddTraceSalePage")
    fun addTraceSalePage(@Field("shopId") shopId: Int, @Field("salePageId") salePageId: Int): Flowable<ReturnCode<Any>>

    /**
     * Mirrors addTraceSalePage, with the same form fields and the same answer.
     */
    @FormUrlEncoded
    @POST("webapi/TraceSalePage/RemoveTraceSalePage")
    fun removeTraceSalePage(@Field("shopId") shopId: Int, @Field("salePageId") salePageId: Int): Flowable<ReturnCode<Any>>

    /** [saleProductSKUId] 0 means the sale page's only SKU. */
    @FormUrlEncoded
    @POST("webapi/ShoppingCart/AddToCart")
    fun addToShoppingCart(
        @Field("shopId") shopId: Int,
        @Field("salePageId") salePageId: Int,
        @Field("saleProductSKUId") saleProductSKUId: Long,
        @Field("qty") qty: Int
    ): Flowable<ReturnCode<Any>>

    /**
     * Returns a bare AppUpdateResponse, looked up by shop and OS name.
     */
    @GET("webapi/AppSetting/GetAppUpdateInfo")
    fun getAppUpdateInfo(
        @Query("shopId") shopId: Int,
        @Query("os") os: String
    ): Flowable<AppUpdateResponse>

    /**
     * Looked up by shopId alone; the profile comes inside a ReturnCode.
     */
    @GET("webapi/Referee/GetAppRefereeProfile")
    fun getAppRefereeProfile(@Query("shopId") shopId: Int): Flowable<ReturnCode<RefereeProfile>>

    /** [isNotifyEnabled]: whether the device shows notifications. */
    @GET("webapi/Referee/GetIsHasReferee")
    fun getIsHasReferee(
        @Query("shopId") shopId: Int,
        @Query("memberAccount") memberAccount: String,
        @Query("isNotifyEnabled") isNotifyEnabled: Boolean
    ): Flowable<ReturnCode<RefereeProfile>>

    /**
     * Returns a bare RefereeLocationList, unlike the employee list below, which comes in a
     * ReturnCode.
     */
    @GET("webapi/Referee/GetRefereeLocationList")
    fun getRefereeLocationList(@Query("shopId") shopId: Int): Flowable<RefereeLocationList>

    /**
     * Returns the employees for one locationId as an ArrayList inside a ReturnCode.
     */
    @GET("webapi/Referee/GetRefereeEmployeeList")
    fun getRefereeEmployeeList(
        @Query("shopId") shopId: Int,
        @Query("locationId") locationId: Int
    ): Flowable<ReturnCode<ArrayList<RefereeEmployeeListInfo>>>

    /** [employeeId], when given, makes that employee of the store the referee instead. */
    @FormUrlEncoded
    @POST("webapi/Referee/UpdateMemberReferee")
    fun updateMemberReferee(
        @Field("shopId") shopId: Int,
        @Field("locationId") locationId: Int,
        @Field("employeeId") employeeId: Int?
    ): Flowable<MemberRefereeData>

    /**
     * Looked up by deviceId, while the replica read above is looked up by accountId.
     */
    @GET("webapi/AppNotification/GetAllAppPushProfileDataV2")
    fun getAllAppPushProfileDataV2(@Query("deviceId") deviceId: String): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /**
     * type names the switch, and switchValue is sent as "true" or "false"; the answer carries the
     * push profile in a ReturnCode.
     */
    @FormUrlEncoded
    @POST("webapi/AppNotification/UpdateAppPushProfile")
    fun updateAppPushProfile(
        @Field("deviceId") deviceId: String,
        @Field("type") type: String,
        @Field("switchValue") switchValue: Boolean
    ): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /**
     * Looked up by shop; the same EmailNotificationData type is the body that
     * updateEmailNotificationSetting sends back.
     */
    @GET("webapi/Member/GetEmailNotificationSetting")
    fun getEmailNotificationSetting(@Query("shopId") shopId: Int): Flowable<ReturnCode<EmailNotificationData>>

    /** Answers the settings as saved. */
    @POST("webapi/Member/UpdateEmailNotificationSetting")
    fun updateEmailNotificationSetting(
        @Query("shopId") shopId: Int,
        @Body data: EmailNotificationData
    ): Flowable<ReturnCode<EmailNotificationData>>
}
