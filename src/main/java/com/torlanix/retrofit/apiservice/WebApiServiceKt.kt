package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.invitecode.InviteHistoryResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeDetailResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeResponse
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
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

    /** What adding the sale page [id] (its id, or its code for a hidden one) to the cart needs. */
    @GET("webapi/SalePage/GetSalePageWrapper")
    suspend fun getSalePageWrapper(
        @Query("shopId") shopId: Int,
        @Query("id") id: String
    ): Response<ReturnCode<SalePageWrapper>>

    /** Puts [qty] of the sale page's SKU [saleProductSKUId] into the shopping cart. */
    @FormUrlEncoded
    @POST("webapi/ShoppingCart/AddToCart")
    suspend fun addToShoppingCart(
        @Field("shopId") shopId: Int,
        @Field("salePageId") salePageId: Int,
        @Field("saleProductSKUId") saleProductSKUId: Long,
        @Field("qty") qty: Int
    ): Response<ReturnCode<Any>>
}
