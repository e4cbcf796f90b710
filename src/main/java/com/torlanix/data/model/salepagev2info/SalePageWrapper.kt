package com.torlanix.data.model.salepagev2info

/** What adding a sale page to the cart needs to know of it: its status, how it is sold and its SKUs. */
data class SalePageWrapper(
    val salePageId: Int,
    val salePageCode: String?,
    val title: String?,
    val statusDef: String,
    val isShareToBuy: Boolean,
    val isPointsPayProduct: Boolean,
    val skuPropertySetList: List<SkuPropertySet>
) {
    /** Whether the shopper has to choose one of several SKUs (sizes, colours). */
    fun hasSKU(): Boolean = skuPropertySetList.size > 1

    /** One SKU of the sale page. */
    data class SkuPropertySet(
        val SaleProductSKUId: Long,
        val Name: String?
    )
}
