package com.torlanix.retrofit.apiservice

import app.shell.api.model.welcome.WelcomeResult
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse
import app.shell.model.main.startup.AppUpdateResponse
import com.torlanix.data.model.openapp.AppNotificationData
import io.reactivex.Flowable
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

    /** The app's update information: its package in the store and whether the update is forced. */
    @GET("webapi/AppSetting/GetAppUpdateInfo")
    fun getAppUpdateInfo(
        @Query("shopId") shopId: Int,
        @Query("os") os: String
    ): Flowable<AppUpdateResponse>
}
