package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.invitecode.InviteHistoryResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeDetailResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The web API's calls made from coroutines. */
interface WebApiServiceKt {

    @GET("webapi/InviteCode/GetInviteHistory")
    suspend fun getInviteHistory(
        @Query("code") code: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("fromTime") fromTime: Long,
        @Query("toTime") toTime: Long
    ): Response<InviteHistoryResponse>

    @GET("webapi/InviteCode/GetInvitePromoCode")
    suspend fun getInvitePromoCode(
        @Query("promotionId") promotionId: Long,
        @Query("shopId") shopId: Long
    ): Response<InvitePromoCodeResponse>

    @GET("webapi/InviteCode/GetInvitePromoCodeDetail")
    suspend fun getInvitePromoCodeDetail(
        @Query("promotionId") promotionId: Long,
        @Query("shopId") shopId: Long
    ): Response<InvitePromoCodeDetailResponse>
}
