package productcard

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.AppConfig
import com.torlanix.data.model.salepagev2info.SalePageWrapper

/** A product card's backend calls: the sale page's add-to-cart information and the add-to-cart itself. */
class ProductCardRepository {

    /** The sale page [id] (its id, or its code for a hidden one); an unknown one throws. */
    suspend fun getSalePageWrapper(id: String): SalePageWrapper {
        val answer = ApiClientCoroutines.getSalePageWrapper(AppConfig.getShopId(), id)
        return answer.Data ?: throw IllegalStateException(answer.Message)
    }

    /** Puts one of the SKU [skuId] of the sale page [salePageId] into the cart. */
    suspend fun addToCart(salePageId: Int, skuId: Long): AddToCartResult {
        val answer = ApiClientCoroutines.addToShoppingCart(AppConfig.getShopId(), salePageId, skuId, 1)
        return if (answer.ReturnCode == "API0001") AddToCartResult.Success else AddToCartResult.Failure(answer.Message)
    }
}
