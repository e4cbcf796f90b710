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

/** A Retrofit service of the shop's backend; its calls are added with their callers. */
interface WebApiService {

    /** The welcome page's startup configuration for the shop and the member. */
    @GET("webapi/AppSetting/GetWelcomePageData")
    fun getWelcomePageData(
        @Query("shopId") shopId: Int,
        @Query("appVersion") appVersion: String
    ): Flowable<WelcomeResult>

    /** Whether the app is open ("online") for this OS and version, and the message shown while it is not. */
    @GET("webapi/AppNotification/GetAppNotificationData")
    fun getAppNotificationData(
        @Query("shopId") shopId: Int,
        @Query("os") os: String,
        @Query("appVersion") appVersion: String
    ): Flowable<AppNotificationData>

    /** Registers the device's push token [fcmToken] in place of [token], the one registered before ("" for none). */
    @FormUrlEncoded
    @POST("webapi/AppNotification/UpdateAppPushToken")
    fun updateAppPushToken(
        @Field("token") token: String,
        @Field("fcmToken") fcmToken: String,
        @Field("deviceId") deviceUuid: String,
        @Field("environment") environment: String
    ): Flowable<ReturnCode<Any>>

    /** The logged-in member's VIP data: member id, outer id and member code. */
    @GET("webapi/VipMember/GetVipMemberData")
    fun getVipMemberData(
        @Query("shopId") shopId: Int,
        @Query("isLocationMember") isLocationMember: Boolean
    ): Flowable<VipMemberDataRoot>

    /** The push notification settings of the device's account [accountId] (its GUID), read from the replica. */
    @GET("webapi/AppNotification/GetAllAppPushProfileDataFromReplica")
    fun getAllAppPushProfileDataFromReplica(
        @Query("accountId") accountId: String
    ): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /** One static setting of the shop, by its group name and key. */
    @GET("webapi/ShopStaticSetting/GetShopStaticSettingByGroupNameKey")
    fun getShopStaticSettingByGroupNameKey(
        @Query("shopId") shopId: Int,
        @Query("groupName") groupName: String,
        @Query("key") key: String
    ): Flowable<ShopStaticSettingByGroupNameKeyResponse>

    /** A category's name, visibility, list mode, order and promotions. */
    @GET("webapi/Category/GetCategoryInfo")
    fun getCategoryInfo(@Query("shopId") shopId: Int, @Query("categoryId") categoryId: Int): Flowable<ReturnCode<CategoryInfo>>

    /**
     * The page of a category's sale pages from [startIndex] of at most [maxCount], in the order [orderBy], kept to
     * those in stock ([inStockOnly]) within [minPrice]..[maxPrice] (an open end when null).
     */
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

    /** The logged-in member's favourite ("trace") sale pages. */
    @GET("webapi/TraceSalePage/GetTraceSalePageList")
    fun getTraceSalePageList(@Query("shopId") shopId: Int): Flowable<ReturnCode<List<MemberDataItem>>>

    /** Adds the sale page [salePageId] to the logged-in member's favourites. */
    @FormUrlEncoded
    @POST("webapi/TraceSalePage/AddTraceSalePage")
    fun addTraceSalePage(@Field("shopId") shopId: Int, @Field("salePageId") salePageId: Int): Flowable<ReturnCode<Any>>

    /** Takes the sale page [salePageId] out of the logged-in member's favourites. */
    @FormUrlEncoded
    @POST("webapi/TraceSalePage/RemoveTraceSalePage")
    fun removeTraceSalePage(@Field("shopId") shopId: Int, @Field("salePageId") salePageId: Int): Flowable<ReturnCode<Any>>

    /** Puts [qty] of the sale page's SKU [saleProductSKUId] (0: its only SKU) into the shopping cart. */
    @FormUrlEncoded
    @POST("webapi/ShoppingCart/AddToCart")
    fun addToShoppingCart(
        @Field("shopId") shopId: Int,
        @Field("salePageId") salePageId: Int,
        @Field("saleProductSKUId") saleProductSKUId: Long,
        @Field("qty") qty: Int
    ): Flowable<ReturnCode<Any>>

    /** The app's update information: its package in the store and whether the update is forced. */
    @GET("webapi/AppSetting/GetAppUpdateInfo")
    fun getAppUpdateInfo(
        @Query("shopId") shopId: Int,
        @Query("os") os: String
    ): Flowable<AppUpdateResponse>

    /** The shop's referee settings and, for a logged-in member, the member's referee. */
    @GET("webapi/Referee/GetAppRefereeProfile")
    fun getAppRefereeProfile(@Query("shopId") shopId: Int): Flowable<ReturnCode<RefereeProfile>>

    /** Whether the logged-in member [memberAccount] has a referee; [isNotifyEnabled]: whether the device shows notifications. */
    @GET("webapi/Referee/GetIsHasReferee")
    fun getIsHasReferee(
        @Query("shopId") shopId: Int,
        @Query("memberAccount") memberAccount: String,
        @Query("isNotifyEnabled") isNotifyEnabled: Boolean
    ): Flowable<ReturnCode<RefereeProfile>>

    /** The stores a member can choose as referee. */
    @GET("webapi/Referee/GetRefereeLocationList")
    fun getRefereeLocationList(@Query("shopId") shopId: Int): Flowable<RefereeLocationList>

    /** The employees of the store [locationId] a member can choose as referee. */
    @GET("webapi/Referee/GetRefereeEmployeeList")
    fun getRefereeEmployeeList(
        @Query("shopId") shopId: Int,
        @Query("locationId") locationId: Int
    ): Flowable<ReturnCode<ArrayList<RefereeEmployeeListInfo>>>

    /** Makes the store [locationId], or its employee [employeeId] when given, the logged-in member's referee. */
    @FormUrlEncoded
    @POST("webapi/Referee/UpdateMemberReferee")
    fun updateMemberReferee(
        @Field("shopId") shopId: Int,
        @Field("locationId") locationId: Int,
        @Field("employeeId") employeeId: Int?
    ): Flowable<MemberRefereeData>

    /** The push notification switches of the device [deviceId]. */
    @GET("webapi/AppNotification/GetAllAppPushProfileDataV2")
    fun getAllAppPhshProfileDataV2(@Query("deviceId") deviceId: String): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /** Switches the push notifications of [type] on or off for the device [deviceId]. */
    @FormUrlEncoded
    @POST("webapi/AppNotification/UpdateAppPushProfile")
    fun updateAppPushProfile(
        @Field("deviceId") deviceId: String,
        @Field("type") type: String,
        @Field("switchValue") switchValue: Boolean
    ): Flowable<ReturnCode<NotifyProfileReturnCode>>

    /** The logged-in member's e-mail and SMS notification settings. */
    @GET("webapi/Member/GetEmailNotificationSetting")
    fun getEmailNotificationSetting(@Query("shopId") shopId: Int): Flowable<ReturnCode<EmailNotificationData>>

    /** Saves the logged-in member's e-mail and SMS notification settings; answers them as saved. */
    @POST("webapi/Member/UpdateEmailNotificationSetting")
    fun updateEmailNotificationSetting(
        @Query("shopId") shopId: Int,
        @Body data: EmailNotificationData
    ): Flowable<ReturnCode<EmailNotificationData>>
}
