package com.torlanix.data.model.cms.model.data

import java.math.BigDecimal

/**
 * A product shown in a CMS product module.
 */
data class CmsProduct(
    val isApiDataBack: Boolean = false,
    val salePageId: Int = 0,
    val salePageCode: String? = null,
    val price: BigDecimal? = null,
    val suggestPrice: BigDecimal? = null,
    val title: String? = null,
    val imgUrl: String = "",
    val pictureList: List<String>? = null,
    val sellingQty: Int = 0,
    val sellingStartDateTime: Long = 0L,
    val statusDef: String? = null
)
