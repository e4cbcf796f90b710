/*
 * Keeps the shared network clients as lateinit properties of a single object and offers suspend
 * wrappers over the web and CDN services. Every client must be assigned before its first use, or
 * reading it throws UninitializedPropertyAccessException. Each wrapper passes its arguments
 * through unchanged and sends the service result through getBodyOrThrow, so callers get the body
 * type and not a response wrapper. The Apollo clients are not used here; QueryLambda and
 * QueryCdnLambda read them for GraphQL queries.
 */
package api.coroutines

import api.util.response.getBodyOrThrow
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.invitecode.InviteHistoryResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeDetailResponse
import com.torlanix.data.model.invitecode.InvitePromoCodeResponse
import com.torlanix.data.model.promotion.PromotionAdditionalInfoResponse
import com.torlanix.data.model.promotion.PromotionListResponse
import com.torlanix.data.model.promotion.PromotionTabResponse
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.retrofit.apiservice.Api2Service
import com.torlanix.retrofit.apiservice.CdnServiceKt
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.WebApiServiceKt
import com.apollographql.apollo.ApolloClient

object ApiClientCoroutines {

    /**
     * The four Apollo clients form two pairs, plain and persisted-query. The query lambdas pick
     * one of a pair on each call from UrlConfig.persistedQuery.enabled, so every client they might
     * choose must be set.
     */
    lateinit var bffClient: ApolloClient
    lateinit var bffCdnClient: ApolloClient
    lateinit var bffPersistedQueryClient: ApolloClient
    lateinit var bffPersistedQueryCdnClient: ApolloClient

    /**
     * The wrappers below read only webApiClient and cdnClient.
     */
    lateinit var webApiClient: WebApiServiceKt
    lateinit var cdnClient: CdnServiceKt
    lateinit var loginApiService: LoginApiService
    lateinit var api2Service: Api2Service

    /**
     * WEB API
     */
    suspend fun getInviteHistory(code: String, page: Int, pageSize: Int, fromTime: Long, toTime: Long): InviteHistoryResponse {
        // The code does not check that fromTime comes before toTime or that page and pageSize are
        // in range; all values go straight to the service.
        return webApiClient.getInviteHistory(code, page, pageSize, fromTime, toTime).getBodyOrThrow()
    }

    suspend fun getInvitePromoCode(promotionId: Long, shopId: Long): InvitePromoCodeResponse {
        return webApiClient.getInvitePromoCode(promotionId, shopId).getBodyOrThrow()
    }

    suspend fun getInvitePromoCodeDetail(promotionId: Long, shopId: Long): InvitePromoCodeDetailResponse {
        return webApiClient.getInvitePromoCodeDetail(promotionId, shopId).getBodyOrThrow()
    }

    /**
     * Shop IDs here are Int, while the invite calls above take Long.
     */
    suspend fun getSalePageWrapper(shopId: Int, id: String): ReturnCode<SalePageWrapper> {
        return webApiClient.getSalePageWrapper(shopId, id).getBodyOrThrow()
    }

    suspend fun addToShoppingCart(shopId: Int, salePageId: Int, saleProductSKUId: Long, qty: Int): ReturnCode<Any> {
        return webApiClient.addToShoppingCart(shopId, salePageId, saleProductSKUId, qty).getBodyOrThrow()
    }

    /**
     * CDN API
     */
    suspend fun getPromotionAdditionalInfo(shopId: Int, promotionNo: Int): PromotionAdditionalInfoResponse {
        // The third argument is always "list", so this wrapper requests only that variant of the
        // additional info.
        return cdnClient.getPromotionAdditionalInfo(shopId, promotionNo, "list").getBodyOrThrow()
    }

    suspend fun getPromotionTabList(shopId: Int): PromotionTabResponse {
        return cdnClient.getPromotionTabList(shopId).getBodyOrThrow()
    }

    suspend fun getPromotionList(shopId: Int, listType: String): PromotionListResponse {
        return cdnClient.getPromotionList(shopId, listType).getBodyOrThrow()
    }

}
