/*
 * A product card for a category's sale page list. It inflates the product card layout into itself
 * and hands the parent card component its title, image pager, prices and favourite and cart
 * buttons, which the parent then fills. It answers the parent's coming-soon and sold-out calls by
 * showing or hiding a label and a cover. It gives the image pager the card edge's height-to-width
 * ratio before the picture URLs.
 */
package app.shell.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui.util.ViewHelper
import com.torlanix.base.views.custom.FavoriteButton
import com.torlanix.base.views.productinfo.ProductImagePagerView
import com.torlanix.category.productcardcomponent.ProductCardComponentView
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge
import shop.app.R
import shop.app.base.image.setting.ImageCustomSetting
import shop.app.cart.AddToShoppingCartMode

/** A sale page's card in a category's sale page list. */
class SalePageListCardView(context: Context) : ProductCardComponentView(context, null, AddToShoppingCartMode()) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this card.
     * Property initializers run in order, so this must come before the lookups below that read it.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.cms_product_card_view_item, this, true)

    override val titleView: TextView = rootView.findViewById(R.id.product_card_title)
    override val imageView: ProductImagePagerView = rootView.findViewById(R.id.product_card_image)
    override val suggestPriceView: TextView = rootView.findViewById(R.id.product_card_suggest_price)
    override val priceView: TextView = rootView.findViewById(R.id.product_card_price)
    override val addToFavButton: FavoriteButton = rootView.findViewById(R.id.product_card_favorite_button)
    override val addToShoppingCartButton: View = rootView.findViewById(R.id.product_card_add_to_shopping_cart_button)
    private val comingSoonLabel: View = rootView.findViewById(R.id.product_card_comingsoon_label)
    private val soldOutCover: View = rootView.findViewById(R.id.product_card_soldout_cover)

    init {
        // The suggested price is always drawn struck through.
        ViewHelper.setStrikeThrough(suggestPriceView, true)
    }

    override fun showComingSoon() {
        comingSoonLabel.visibility = View.VISIBLE
    }

    override fun hideComingSoon() {
        comingSoonLabel.visibility = View.GONE
    }

    override fun showSoldOut() {
        soldOutCover.visibility = View.VISIBLE
    }

    override fun hideSoldOut() {
        soldOutCover.visibility = View.GONE
    }

    override fun setImage(imageScale: CmsProductCardEdge, picList: MutableList<String>) {
        // The ratio setting is handed to the pager before the pictures it applies to.
        imageView.setCustomSetting(ImageCustomSetting().apply { ratio = imageScale.heightWidthRatio })
        imageView.setImageUrls(picList)
    }
}
