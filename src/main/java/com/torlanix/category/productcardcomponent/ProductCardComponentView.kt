/*
 * Abstract base of product cards. Subclasses supply the views and the show and hide hooks. setup
 * writes a ProductCardEntity into those views and into the card's own ProductCardViewModel, and
 * the card watches four LiveData of that model only while it is attached to a window. The action,
 * SKU-choice and cart-success events are each set back to null when handled, so each is acted on
 * once, and the observers ignore null values.
 */
package com.torlanix.category.productcardcomponent

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.common.tracking.LoginTracking
import app.shell.R
import com.torlanix.base.views.custom.FavoriteButton
import com.torlanix.base.views.productinfo.ProductImagePagerView
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge
import h.a.g.q.price.PriceFormatHelper
import kotlinx.coroutines.launch
import productcard.AddToCartClickAction
import productcard.AddToCartResult
import productcard.AddToCartSuccessEvent
import productcard.ImagesPairMapper
import productcard.PerformClickListener
import productcard.ProductCardAction
import productcard.ProductCardEntity
import productcard.ProductCardRepository
import productcard.ProductCardViewModel
import productcard.ProgressState
import productcard.ShowSkuSelectionEvent
import shop.app.cart.AddToShoppingCartMode

/**
 * A product card: a sale page's pictures, title, price and suggested price, with its favourite and add-to-cart
 * buttons. Its subclasses give the views; [setup] fills them from a [ProductCardEntity]. The add-to-cart click runs
 * through the card's [ProductCardViewModel]; the card shows the outcome (a toast, or the SKU choice when the sale page
 * has several).
 */
abstract class ProductCardComponentView(
    context: Context,
    attrs: AttributeSet?,
    var addShoppingCartMode: AddToShoppingCartMode
) : FrameLayout(context, attrs) {

    abstract val titleView: TextView
    abstract val imageView: ProductImagePagerView
    abstract val suggestPriceView: TextView
    abstract val priceView: TextView
    abstract val addToFavButton: FavoriteButton
    abstract val addToShoppingCartButton: View

    abstract fun showComingSoon()
    abstract fun hideComingSoon()
    abstract fun showSoldOut()
    abstract fun hideSoldOut()
    abstract fun setImage(imageScale: CmsProductCardEdge, picList: MutableList<String>)

    /**
     * One model per card, built with the view rather than taken from a ViewModelProvider, so it
     * lives as long as the card; getViewModel lets other code reach it.
     */
    private val viewModel = ProductCardViewModel(ProductCardRepository())

    /** The GA category of this card's add-to-cart and favourite events. */
    private var trackingCategory: String? = null

    private val actionObserver = Observer<ProductCardAction?> { action -> action?.let { show(it) } }
    /**
     * The cart button is disabled while Loading and enabled again on any other state, so a second
     * tap cannot start a second add in the meantime.
     */
    private val progressObserver = Observer<ProgressState> { addToShoppingCartButton.isEnabled = it != ProgressState.Loading }
    private val skuObserver = Observer<ShowSkuSelectionEvent?> { event -> event?.let { chooseSku(it) } }
    private val addedObserver = Observer<AddToCartSuccessEvent?> { event ->
        event?.let {
            // Reset before tracking, so a re-attached observer does not send the same event again.
            viewModel.addToCartSuccess.value = null
            // The label is the sale page id; the category stays null until setTracking is called.
            LoginTracking.trackGaEvent(trackingCategory, addShoppingCartMode.source, it.salePage.salePageId.toString())
        }
    }

    fun setup(entity: ProductCardEntity) {
        viewModel.entity.value = entity
        titleView.visibility = View.VISIBLE
        titleView.text = entity.title
        priceView.visibility = View.VISIBLE
        priceView.text = PriceFormatHelper.format(entity.price).useCurrencySymbol().toString()
        // The suggested price shows only when it is above the price: price 80 with suggested 100
        // shows both, while suggested 80 or 0 hides it. INVISIBLE keeps the view's space, so the
        // cards line up.
        if (entity.suggestPrice > entity.price) {
            suggestPriceView.visibility = View.VISIBLE
            suggestPriceView.text = PriceFormatHelper.format(entity.suggestPrice).useCurrencySymbol().toString()
        } else {
            suggestPriceView.visibility = View.INVISIBLE
        }
        addToFavButton.visibility = if (entity.isFavButtonVisible) View.VISIBLE else View.INVISIBLE
        // setSalePageId resets the heart only when the id changes, so setting up the same page
        // again keeps its favourite state.
        addToFavButton.setSalePageId(entity.salePageId)
        addToShoppingCartButton.visibility = if (entity.isShoppingCartButtonVisible) View.VISIBLE else View.INVISIBLE
        addToShoppingCartButton.setOnClickListener(AddToCartClickAction(this))

        if (entity.isSoldOut) showSoldOut() else hideSoldOut()
        // isComingSoon: the card shows the coming-soon status, once the sale page has not started selling
        if (entity.isComingSoon && entity.sellingStartDateTime.isComingSoon()) showComingSoon() else hideComingSoon()

        // ImagesPairMapper yields the image scale and the picture list; the list is copied into a
        // mutable one because setImage takes a MutableList.
        val (ratio, pictures) = ImagesPairMapper(entity)
        setImage(ratio, pictures.toMutableList())
        titleView.setOnClickListener(PerformClickListener(this))
        // The image's listener receives taps on any of its pages, which ProductImagePagerView
        // passes on as its own click.
        imageView.setOnClickListener(PerformClickListener(this))
    }

    fun setTracking(category: String) {
        trackingCategory = category
    }

    private fun show(action: ProductCardAction) {
        // Cleared first, so the toast is not shown again for the same action.
        viewModel.action.value = null
        val message = when (action) {
            ProductCardAction.ShareToBuy -> context.getString(R.string.product_card_share_to_buy)
            ProductCardAction.Unavailable -> context.getString(R.string.product_card_unavailable)
            ProductCardAction.ComingSoon -> context.getString(R.string.product_card_coming_soon)
            ProductCardAction.SoldOut -> context.getString(R.string.product_sold_out)
            ProductCardAction.AddToCartSuccess -> context.getString(R.string.add_shopping_cart_success)
            is ProductCardAction.ShowError -> action.error ?: context.getString(R.string.add_shopping_cart_failure)
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Lets the shopper choose one of the sale page's SKUs, then puts that one into the cart. */
    private fun chooseSku(event: ShowSkuSelectionEvent) {
        // Cleared first, so the dialog opens only once per event.
        viewModel.skuSelectionEvent.value = null
        val skus = event.salePage.skuPropertySetList
        AlertDialog.Builder(context)
            .setTitle(R.string.product_card_choose_sku)
            .setItems(skus.map { it.Name.orEmpty() }.toTypedArray()) { _, which ->
                viewModel.viewModelScope.launch {
                    // Loading disables the cart button through progressObserver while the add
                    // runs.
                    viewModel.progressState().value = ProgressState.Loading
                    try {
                        // which indexes the same skus list the names were built from, so the
                        // chosen row and the SKU match.
                        when (val result = viewModel.repository.addToCart(event.salePage.salePageId, skus[which].SaleProductSKUId)) {
                            is AddToCartResult.Success -> {
                                viewModel.sendAction(ProductCardAction.AddToCartSuccess)
                                // postValue hands the success to addedObserver on the main thread
                                // for tracking.
                                viewModel.addToCartSuccess.postValue(AddToCartSuccessEvent(event.salePage))
                            }
                            is AddToCartResult.Failure -> viewModel.sendAction(ProductCardAction.ShowError(result.error))
                        }
                    } catch (e: Exception) {
                        // Any exception is logged and shown with the generic failure text, since
                        // ShowError(null) falls back to that text.
                        LoginTracking.logException(e)
                        viewModel.sendAction(ProductCardAction.ShowError(null))
                    } finally {
                        // In finally, so progress ends after a success, a failure or an exception
                        // alike.
                        viewModel.finishProgress()
                    }
                }
            }
            .show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is used because a view has no lifecycle owner of its own; the matching
        // removals in onDetachedFromWindow stop updates from reaching a card that is off screen.
        viewModel.action.observeForever(actionObserver)
        viewModel.progressState().observeForever(progressObserver)
        viewModel.skuSelectionEvent.observeForever(skuObserver)
        viewModel.addToCartSuccess.observeForever(addedObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.action.removeObserver(actionObserver)
        viewModel.progressState().removeObserver(progressObserver)
        viewModel.skuSelectionEvent.removeObserver(skuObserver)
        viewModel.addToCartSuccess.removeObserver(addedObserver)
        super.onDetachedFromWindow()
    }

    companion object {
        /** The view model of the card [view]. */
        @JvmStatic
        fun getViewModel(view: ProductCardComponentView): ProductCardViewModel? = view.viewModel
    }
}
