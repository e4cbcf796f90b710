/*
 * Holds the display data for one product card and builds it from either of two upstream models.
 * Both factories give every image URL an https: scheme and replace null titles, lists and prices
 * with empty or zero values. The getters and mappers in this package can then read the entity
 * without null checks.
 */
package productcard

import app.library.ui.ext.toCmsProductCardEdge
import app.shell.product.model.card.ProductCardAttribute
import app.shell.product.model.card.ProductCardSource
import app.shell.product.model.time.SellingStartDateTime
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge
import com.torlanix.data.model.salepage.SalePageShort
import com.torlanix.data.model.salepagev2info.SalePageKindDef
import java.math.BigDecimal

/**
 * Neither factory sets the sold-count, SKU, brand, page-code or status fields, so cards built here
 * keep those defaults.
 */
data class ProductCardEntity(
    val salePageId: Int,
    val title: String,
    val multiplePicUrls: List<String>,
    val singlePicUrl: String,
    val price: BigDecimal,
    val suggestPrice: BigDecimal,
    val isSoldOut: Boolean,
    val isComingSoon: Boolean,
    val isFavButtonVisible: Boolean,
    val isShoppingCartButtonVisible: Boolean,
    val sellingStartDateTime: SellingStartDateTime = SellingStartDateTime(0L),
    val isSoldCountVisible: Boolean = false,
    val soldCount: Int = 0,
    val imgRatio: CmsProductCardEdge = CmsProductCardEdge(1.0),
    val skuTitle: String = "",
    val skuText: String = "",
    val brandName: String = "",
    val salePageCode: String = "",
    val statusDef: SalePageKindDef = SalePageKindDef.Normal
) {
    companion object {

        /**
         * Prepends https: to every URL, whatever it already starts with. useSinglePicUrl picks
         * singlePicUrl over picUrl. Button visibility and image ratio come from the attribute, not
         * the source. A null picture list becomes empty, which ImagesPairMapper then replaces with
         * the single URL.
         */
        fun fromSource(data: ProductCardSource, productCardAttribute: ProductCardAttribute): ProductCardEntity =
            with(data) {
                ProductCardEntity(
                    salePageId = salePageId,
                    title = title.orEmpty(),
                    multiplePicUrls = data.picUrls?.map { "https:$it" } ?: emptyList(),
                    singlePicUrl = if (data.useSinglePicUrl) {
                        "https:" + data.singlePicUrl
                    } else {
                        "https:" + data.picUrl
                    },
                    price = data.price,
                    suggestPrice = data.suggestPrice,
                    isSoldOut = data.isSoldOut,
                    isComingSoon = data.isComingSoon,
                    isFavButtonVisible = productCardAttribute.isFavButtonVisible,
                    isShoppingCartButtonVisible = productCardAttribute.isShoppingCartButtonVisible,
                    sellingStartDateTime = data.sellingStartDateTime,
                    imgRatio = productCardAttribute.imgRatio.toCmsProductCardEdge()
                )
            }

        /**
         * Adds https: only where a URL lacks it and turns null prices into zero. The flags are
         * fixed: always coming soon, favourite button shown and cart button hidden. The selling
         * start is 0 and the image ratio is the default 1.0.
         */
        fun fromSalePageShort(data: SalePageShort): ProductCardEntity =
            with(data) {
                ProductCardEntity(
                    salePageId = SalePageId,
                    title = Title.orEmpty(),
                    multiplePicUrls = PicList?.map {
                        if (it.startsWith("https:")) it else "https:$it"
                    } ?: emptyList(),
                    singlePicUrl = if (PicUrl.startsWith("https:")) {
                        PicUrl
                    } else {
                        "https:$PicUrl"
                    },
                    price = Price ?: BigDecimal.ZERO,
                    suggestPrice = SuggestPrice ?: BigDecimal.ZERO,
                    isSoldOut = IsSoldOut,
                    isComingSoon = true,
                    isFavButtonVisible = true,
                    isShoppingCartButtonVisible = false,
                    sellingStartDateTime = SellingStartDateTime(0L)
                )
            }
    }
}
