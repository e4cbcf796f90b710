package productcard

import com.torlanix.data.model.salepagev2info.SalePageWrapper

/** The shopper has to choose one of the sale page's SKUs before it goes into the cart. */
data class ShowSkuSelectionEvent(val salePage: SalePageWrapper)

/** The sale page went into the cart. */
data class AddToCartSuccessEvent(val salePage: SalePageWrapper)
