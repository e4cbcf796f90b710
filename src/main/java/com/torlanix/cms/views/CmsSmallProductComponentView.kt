/*
 * Shows one product card inside a CMS grid and gives the ProductCardComponentView base class its
 * child views through overridden lazy properties. The card inflates its own layout. A caller sets
 * spacing with updatePadding, which uses the card's grid position and the space settings. It then
 * calls bindProduct, which either passes a ProductCardEntity to the inherited setup or shows a
 * placeholder card. bindProduct also picks the tracking category and add-to-cart mode from
 * cmsType. The remaining overrides show or hide the coming-soon label, the sold-out cover and the
 * pictures.
 */
package com.torlanix.cms.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlanix.base.views.custom.FavoriteButton
import com.torlanix.base.views.productinfo.ProductImagePagerView
import com.torlanix.category.productcardcomponent.ProductCardComponentView
import com.torlanix.data.model.cms.model.data.CmsProduct
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge
import com.torlanix.data.model.cms.model.data.CmsSpaceInfo
import com.torlanix.data.model.salepagev2info.SalePageKindDef
import shop.app.R
import shop.app.base.image.setting.ImageCustomSetting
import app.ui.util.ViewHelper
import shop.app.cart.AddToShoppingCartMode
import shop.app.cart.CustomPageAddToCartMode
import shop.app.cart.FavoriteHomepageAddToCartMode
import shop.app.cart.HiddenPageAddToCartMode
import shop.app.cms.CmsType
import productcard.ProductCardEntity
import app.shell.product.model.time.SellingStartDateTime
import app.base.common.tracking.LoginTracking
import java.math.BigDecimal

/**
 * The constructor takes a CmsType, so this view cannot be inflated from XML, and that lint check
 * is suppressed. attrs is accepted but null is passed to the base class. The starting
 * AddToShoppingCartMode is replaced in bindProduct for three CmsType values.
 */
@SuppressLint("ViewConstructor")
class CmsSmallProductComponentView(context: Context, attrs: AttributeSet?, cmsType: CmsType) : ProductCardComponentView(context, null, AddToShoppingCartMode()) {

    /**
     * Read again on every bindProduct call, so changing it only takes effect at the next bind.
     */
    public var cmsType: CmsType
    /**
     * inflate with attachToRoot true returns the parent, so this is the card view itself.
     * Background and padding set through it apply to the whole card.
     */
    private val rootView: View

    /**
     * These lookups are lazy so they run on first access, after init has assigned rootView.
     */
    private val productCardView: ConstraintLayout by lazy { rootView.findViewById(R.id.product_card_item_layout) }

    override val titleView: TextView by lazy { rootView.findViewById(R.id.product_card_title) }

    override val imageView: ProductImagePagerView by lazy { rootView.findViewById(R.id.product_card_image) }

    override val suggestPriceView: TextView by lazy { rootView.findViewById(R.id.product_card_suggest_price) }

    override val priceView: TextView by lazy { rootView.findViewById(R.id.product_card_price) }

    override val addToFavButton: FavoriteButton by lazy { rootView.findViewById(R.id.product_card_favorite_button) }

    override val addToShoppingCartButton: View by lazy { rootView.findViewById(R.id.product_card_add_to_shopping_cart_button) }

    private val comingSoonLabel: View

    private val soldOutCover: View

    init {
        // Inflates the layout as children of this view.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.cms_product_card_view_item, this, true)
        layoutView.setBackgroundColor(Color.WHITE)
        rootView = layoutView
        this.cmsType = cmsType
        soldOutCover = rootView.findViewById(R.id.product_card_soldout_cover)
        comingSoonLabel = rootView.findViewById(R.id.product_card_comingsoon_label)
        // Strikes through the suggested price once at construction; later binds only change its
        // text and visibility.
        ViewHelper.setStrikeThrough(suggestPriceView, true)
    }

    /**
     * Percentage paddings are scaled by display height and use integer division. For example,
     * paddingTop 5 on a 2000px screen gives 5 * 2000 / 100 = 100px.
     */
    fun updatePadding(spaceInfo: CmsSpaceInfo?, gridLayoutIndex: Int, gridCount: Int, spaceTopPaddingRemove: Boolean) {
        val displayHeight = context.resources.displayMetrics.heightPixels
        val borderPadding = ViewHelper.dpToPx(10F, context.resources.displayMetrics)
        val centerPadding = ViewHelper.dpToPx(10F, context.resources.displayMetrics)
        val edgeBottomPadding = ViewHelper.dpToPx(5F, context.resources.displayMetrics)
        val edgeTopPadding = ViewHelper.dpToPx(5F, context.resources.displayMetrics)
        val leftPadding: Int
        val rightPadding: Int
        // An even index means the left column, which gets 10dp on the outer side and 5dp on the
        // inner side. Two neighbouring cards therefore leave a 10dp gap between them.
        if (gridLayoutIndex % 2 == 0) {
            // left col
            leftPadding = ViewHelper.dpToPx(10F, context.resources.displayMetrics)
            rightPadding = ViewHelper.dpToPx(5F, context.resources.displayMetrics)
        } else {
            leftPadding = ViewHelper.dpToPx(5F, context.resources.displayMetrics)
            rightPadding = ViewHelper.dpToPx(10F, context.resources.displayMetrics)
        }

        // Both default to 5dp and change only when spacingSetting is "custom".
        var topPadding: Int = edgeTopPadding
        var bottomPadding: Int = edgeBottomPadding
        val fullScale = 100

        if (spaceInfo != null) {
            rootView.setBackgroundColor(Color.parseColor(spaceInfo.backgroundColor))
            if (spaceInfo.spacingSetting == "custom") {
                // With two or fewer cards there is a single row, so each card takes both the
                // custom top and the custom bottom padding.
                if (gridCount <= 2) {
                    spaceInfo.paddingTop?.let {
                        // This flag drops only the custom top padding; the bottom padding is
                        // unaffected.
                        if (!spaceTopPaddingRemove) {
                            topPadding = it * displayHeight / fullScale
                        }
                    }
                    spaceInfo.paddingBottom?.let {
                        bottomPadding = it * displayHeight / fullScale
                    }
                } else {
                    //    logic topPadding
                    if (gridLayoutIndex in 0..1) {
                        // Only the first row, indices 0 and 1, takes the custom top padding.
                        spaceInfo.paddingTop?.let {
                            if (!spaceTopPaddingRemove) {
                                topPadding = it * displayHeight / fullScale
                            }
                        }
                    }
                    //    logic bottomPadding
                    if (gridCount % 2 == 0) {
                        // With an even count the last two indices form the bottom row. For
                        // gridCount 6, indices 4 and 5 give 6-4=2 and 6-5=1.
                        if (gridCount - gridLayoutIndex <= 2) {
                            spaceInfo.paddingBottom?.let {
                                bottomPadding = it * displayHeight / fullScale
                            }
                        }
                    } else {
                        // With an odd count only the last card is alone in the bottom row, for
                        // example index 4 of 5. Index -1 also takes the bottom padding.
                        if (gridCount - gridLayoutIndex == 1 || gridLayoutIndex == -1) {
                            spaceInfo.paddingBottom?.let {
                                bottomPadding = it * displayHeight / fullScale
                            }
                        }
                    }
                }
            }
        } else {
            // Without space info the card gets a white background and keeps the default 5dp top
            // and bottom padding.
            rootView.setBackgroundColor(context.getColor(R.color.cms_color_white))
        }
        rootView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }

    fun bindProduct(cmsProduct: CmsProduct?, imageRatio: CmsProductCardEdge) {
        if (null == cmsProduct) {
            // INVISIBLE rather than GONE, so an empty cell still takes up its place in the grid.
            productCardView.visibility = View.INVISIBLE
        } else {
            productCardView.visibility = View.VISIBLE

            // When API data has not arrived, the card shows a placeholder image and hides its text
            // and buttons. The hidden views keep their size.
            if (cmsProduct.isApiDataBack) {
                val productId = cmsProduct.salePageId
                // Falls back to the id as text when there is no code.
                val productCode = cmsProduct.salePageCode ?: cmsProduct.salePageId.toString()
                // Missing prices become zero rather than null.
                val productPrice = cmsProduct.price ?: BigDecimal.ZERO
                val productSuggestPrice = cmsProduct.suggestPrice ?: BigDecimal.ZERO
                val productTitle = cmsProduct.title ?: ""
                val productImageUrl = cmsProduct.imgUrl
                val productPicList = cmsProduct.pictureList ?: emptyList()
                // The product counts as sold out only when sellingQty equals exactly 0.
                val isSoldOut = cmsProduct.sellingQty == 0
                val sellingStartDateTime =
                    SellingStartDateTime(cmsProduct.sellingStartDateTime)
                val productStateDef = SalePageKindDef.from(cmsProduct.statusDef)

                // isComingSoon and both button flags are always passed as true; setup decides what
                // to show from the entity.
                setup(
                    ProductCardEntity(
                        salePageId = productId,
                        salePageCode = productCode,
                        statusDef = productStateDef,
                        multiplePicUrls = productPicList,
                        title = productTitle,
                        singlePicUrl = productImageUrl,
                        price = productPrice,
                        suggestPrice = productSuggestPrice,
                        isSoldOut = isSoldOut,
                        isFavButtonVisible = true,
                        isShoppingCartButtonVisible = true,
                        isComingSoon = true,
                        imgRatio = imageRatio,
                        sellingStartDateTime = sellingStartDateTime
                    )
                )
            } else {
                imageView.setDefaultImg(context.getDrawable(R.drawable.bg_default))
                titleView.visibility = View.INVISIBLE
                priceView.visibility = View.INVISIBLE
                suggestPriceView.visibility = View.INVISIBLE
                addToFavButton.visibility = View.INVISIBLE
                addToShoppingCartButton.visibility = View.INVISIBLE
            }

            when {
                // Runs after setup or the placeholder branch, so a null title ends up with the
                // placeholder string instead of the empty title passed to setup.
                cmsProduct.title == null -> titleView.text =
                    context.getString(R.string.cms_item_product_no_title)
            }

            // There is no else branch. Any other CmsType leaves tracking alone and keeps whichever
            // add-to-cart mode was set before.
            when (cmsType) {
                CmsType.CMS_CUSTOM_PAGE_CMS_PRODUCT_COMPONENT ->  {
                    val category = context.getString(R.string.ga_data_category_custompage)
                    setTracking(category)
                    addShoppingCartMode = CustomPageAddToCartMode()
                }
                CmsType.CMS_HIDDEN_PAGE_CMS_PRODUCT_COMPONENT -> {
                    val category = context.getString(R.string.ga_data_category_hiddenpage)
                    setTracking(category)
                    addShoppingCartMode = HiddenPageAddToCartMode()
                }
                CmsType.CMS_FAVORITE_HOMEPAGE_CMS_PRODUCT_COMPONENT -> {
                    val category = context.getString(R.string.ga_data_category_favorite_homepage)
                    setTracking(category)
                    addShoppingCartMode = FavoriteHomepageAddToCartMode()
                }
            }
        }
    }

    fun setImageViewCustomSetting(imageScale: CmsProductCardEdge) {
        val customSetting = ImageCustomSetting()
        customSetting.ratio = imageScale.heightWidthRatio
        // CENTER_CROP is set only when the ratio is not exactly 1.0. A square ratio keeps the
        // scale type that ImageCustomSetting starts with.
        if (imageScale.heightWidthRatio != 1.toDouble()) {
            customSetting.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        imageView.setCustomSetting(customSetting)
    }

    override fun showComingSoon() {
        comingSoonLabel.visibility = View.VISIBLE
    }

    override fun hideComingSoon() {
        comingSoonLabel.visibility = View.GONE
    }

    override fun showSoldOut() {
        soldOutCover.visibility = View.VISIBLE
        // Looks up the text inside the cover each time it is shown.
        val soldOutText = soldOutCover.findViewById<TextView>(R.id.product_card_sold_out_text)
        LoginTracking.setupSoldOutText(soldOutText)
    }

    override fun hideSoldOut() {
        soldOutCover.visibility = View.GONE
    }

    override fun setImage(imageScale: CmsProductCardEdge, picList: MutableList<String>) {
        // An empty list keeps whatever pictures the pager already has. The ratio setting is still
        // applied.
        if (picList.isNotEmpty()) {
            imageView.setImageUrls(picList)
        }
        setImageViewCustomSetting(imageScale)
    }
}
