package app.shell.cms.entity.item

import com.torlanix.data.model.cms.model.data.CmsProduct
import java.math.BigDecimal

/**
 * A sale page of a product module, read from its raw JSON; [isApiDataBack] once the backend has filled in the sale
 * page's data (only its id otherwise).
 */
open class CmsProductItem(
    val isApiDataBack: Boolean = false,
    val salePageId: Int = 0,
    val salePageCode: String? = null,
    val title: String? = null,
    val price: BigDecimal? = null,
    val suggestPrice: BigDecimal? = null,
    val imgUrl: String? = null,
    val pictureList: List<String>? = null,
    val sellingQty: Int = 0,
    val sellingStartDateTime: Long = 0L,
    val statusDef: String? = null
) {
    fun toCmsProduct() = CmsProduct(
        isApiDataBack = isApiDataBack,
        salePageId = salePageId,
        salePageCode = salePageCode,
        price = price,
        suggestPrice = suggestPrice,
        title = title,
        imgUrl = imgUrl.orEmpty(),
        pictureList = pictureList,
        sellingQty = sellingQty,
        sellingStartDateTime = sellingStartDateTime,
        statusDef = statusDef
    )
}
