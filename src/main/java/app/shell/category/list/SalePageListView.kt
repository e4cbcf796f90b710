package app.shell.category.list

import app.shell.action.ActionHandler
import app.shell.category.SalePageOrderBy
import app.shell.salepage.entity.promotion.SalePageListItem
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.graphql.api.Android_nununiDataQuery
import productcard.ProductCardEntity

/** A category's sale page list screen, as its presenter drives it. */
interface SalePageListView {

    /** The category's name, visibility ("Show", "Hide") and list mode (what [SalePageListMode.getListMode] reads). */
    fun onCategoryInfo(name: String, visibility: String, listModeName: String)

    /** The first page of the list (after a load, reload, new order or filter), with the category's header picture. */
    fun onSalePageListLoaded(template: LayoutTemplateData?, items: List<ProductCardEntity>)

    /** The next page of the list. */
    fun onProductsAppended(items: List<ProductCardEntity>)

    /**
     * Each promotion arrives as a SalePageListItem.
     */
    fun onPromotionsLoaded(promoteBannerLayoutData: List<SalePageListItem>)

    fun onTagsLoaded(tags: List<Android_nununiDataQuery.Tag>)

    /** The orders the list offers ([showFree]: with the category's own) and the one in force. */
    fun setupOrderBy(orderBy: SalePageOrderBy?, showFree: Boolean)

    /** The number of conditions of the filter in force. */
    fun setFilterCount(count: Int)

    /** The category is not shown: its shortcuts go. */
    fun hideBanner()

    /** Tracks a filtered list: the category, the filter, the price range and the number of sale pages found. */
    fun trackSearch(
        keyword: String,
        filter: String,
        minPrice: Double?,
        maxPrice: Double?,
        resultCount: String
    )

    fun showLoading()

    fun hideLoading()

    /**
     * Hands the screen an action to carry out.
     */
    fun onActionReceived(action: ActionHandler)
}
