/*
 * Retrofit declarations of three promotion GET calls under cdn/Promotion. Placeholders in the path
 * are filled from the @Path arguments, and source and listType are sent as query parameters. Each
 * is a suspend function returning a Response, so HTTP error statuses come back as unsuccessful
 * responses, not exceptions.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.promotion.PromotionAdditionalInfoResponse
import com.torlanix.data.model.promotion.PromotionListResponse
import com.torlanix.data.model.promotion.PromotionTabResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The CDN's cached calls made from coroutines. */
interface CdnServiceKt {

    @GET("cdn/Promotion/GetPromotionAdditionalInfo/{shopId}/{promotionNo}")
    suspend fun getPromotionAdditionalInfo(
        @Path("shopId") shopId: Int,
        @Path("promotionNo") promotionNo: Int,
        @Query("source") source: String
    ): Response<PromotionAdditionalInfoResponse>

    @GET("cdn/Promotion/GetPromotionTabList/{shopId}")
    suspend fun getPromotionTabList(@Path("shopId") shopId: Int): Response<PromotionTabResponse>

    @GET("cdn/Promotion/GetPromotionList/{shopId}")
    suspend fun getPromotionList(
        @Path("shopId") shopId: Int,
        @Query("listType") listType: String
    ): Response<PromotionListResponse>
}
