package app.shell.product.model.card

import app.shell.product.model.time.SellingStartDateTime
import java.math.BigDecimal

/** A sale page as a product card is made from; the picture URLs are protocol-relative. */
data class ProductCardSource(
    val salePageId: Int,
    val title: String?,
    val picUrls: List<String>?,
    val useSinglePicUrl: Boolean,
    val singlePicUrl: String?,
    val picUrl: String?,
    val price: BigDecimal,
    val suggestPrice: BigDecimal,
    val isSoldOut: Boolean,
    val isComingSoon: Boolean,
    val sellingStartDateTime: SellingStartDateTime
)
