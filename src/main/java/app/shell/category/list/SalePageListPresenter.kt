/*
 * Loads a category's sale page list for a view. loadData fetches the category info once and then
 * the first page; the tags are fetched alongside it. The info sets the category name, whether a
 * curated order exists, the banner's visibility, the list mode and the promotions. The first page
 * starts at index 0, and loadMore appends pages from loadedCount until totalSize is reached. An
 * order or filter change restarts from the first page. Every request is kept in disposables and
 * answers the view.
 */
package app.shell.category.list

import android.app.Activity
import android.content.Intent
import app.base.common.tracking.LoginTracking
import app.shell.R
import app.shell.action.ActionHandler
import app.shell.category.SalePageOrderBy
import app.shell.category.filter.SalePageListFilterDataSource
import app.shell.category.filter.SalePageListFilterOption
import app.shell.category.filter.SalePageListState
import app.shell.core.config.AppConfig
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.category.SalePageListData
import com.torlanix.utils.SalePageProductFilterArgument
import io.reactivex.disposables.Disposable
import productcard.ProductCardEntity

/**
 * A category's sale page list, loaded [PAGE_SIZE] at a time in the order and filter of [state] (a change restarts it).
 * [selectedId] is the chosen retail store; the list is the online shop's whichever store is chosen.
 */
class SalePageListPresenter(
    private val view: SalePageListView,
    private val shopId: Int,
    private val categoryId: Int,
    orderBy: SalePageOrderBy?,
    private val selectedId: String?,
    private val repository: SalePageListRepository
) : SalePageListFilterDataSource {

    /**
     * Defaults to the curated order when none is given; loadData may switch it to Newest.
     */
    val state = SalePageListState(orderBy ?: SalePageOrderBy.Curator)
    /**
     * Holds every request of this presenter, so all of them can be dropped together.
     */
    val disposables = CompositeDisposableHelper()

    /** Whether the filter of the link that opened the list is in force. */
    var filterArgumentApplied = false
        private set

    private var categoryName: String? = null
    private var hasCuratorOrder = true
    private var infoLoaded = false

    /**
     * loadedCount is the start index of the next page, and totalSize is the server's count of
     * matching sale pages; loadMore stops once the first reaches the second.
     */
    private var loadedCount = 0
    private var totalSize = 0
    /**
     * Keeps loadMore from appending before a first page has arrived.
     */
    private var firstPageLoaded = false

    /** A new first page drops the request before. */
    private var pageRequest: Disposable? = null

    override val filterOption: SalePageListFilterOption
        get() = state.filterOption

    fun applyProductFilterArgument(argument: SalePageProductFilterArgument) {
        // A price that doesn't parse as a number becomes null, so that bound is dropped instead of
        // failing.
        state.filterOption = SalePageListFilterOption(
            argument.inStockOnly,
            argument.minPrice?.toBigDecimalOrNull(),
            argument.maxPrice?.toBigDecimalOrNull()
        )
        filterArgumentApplied = true
        view.setFilterCount(state.filterOption.count)
    }

    /** The category info is loaded once; later calls go straight to the first page. */
    fun loadData() {
        view.showLoading()
        if (infoLoaded) {
            loadFirstPage(false)
            return
        }
        disposables.compositeDisposable.add(repository.getCategoryInfo(shopId, categoryId).subscribe({ info ->
            infoLoaded = true
            categoryName = info.name
            hasCuratorOrder = info.hasCuratorOrder
            view.onCategoryInfo(info.name, info.visibility, info.listMode)
            // A category marked "Hide" also hides the banner.
            if (info.visibility == "Hide") {
                view.hideBanner()
            }
            view.onPromotionsLoaded(info.promotions.orEmpty())
            // With no curated order for the category, Curator falls back to Newest before the
            // first page is asked for, so that page already comes in Newest.
            if (!hasCuratorOrder && state.orderBy == SalePageOrderBy.Curator) {
                state.orderBy = SalePageOrderBy.Newest
            }
            view.setupOrderBy(state.orderBy, hasCuratorOrder)
            loadFirstPage(false)
        }, { e ->
            LoginTracking.logException(e)
            // Without the category info no page is asked for; the loading ends on an empty list
            // with no template.
            view.hideLoading()
            view.onSalePageListLoaded(null, emptyList())
        }))
        // Tags don't wait for the info, and a failure there is only logged.
        disposables.compositeDisposable.add(repository.getTags(shopId, categoryId).subscribe({ tags ->
            view.onTagsLoaded(tags)
        }, { e -> LoginTracking.logException(e) }))
    }

    fun reload() {
        // Before the info has loaded, a reload redoes the whole load, info included.
        if (infoLoaded) loadFirstPage(false) else loadData()
    }

    /** Nothing while a page is on its way or the list is complete. */
    fun loadMore() {
        // A pageRequest that is not yet disposed is a page still on its way; a null request counts
        // as idle. Example: with totalSize 23, pages start at 0, 10 and 20. After the third page
        // loadedCount is 23, so later calls return.
        if (!firstPageLoaded || pageRequest?.isDisposed == false || loadedCount >= totalSize) {
            return
        }
        pageRequest = request(loadedCount) { data, items ->
            loadedCount += items.size
            // Each page refreshes totalSize, so the end follows the server's latest count.
            totalSize = data.totalSize
            view.onProductsAppended(items)
        }
    }

    fun changeOrderBy(orderBy: SalePageOrderBy) {
        state.orderBy = orderBy
        view.setupOrderBy(orderBy, hasCuratorOrder)
        view.showLoading()
        loadFirstPage(false)
    }

    fun onFilterChanged(option: SalePageListFilterOption) {
        state.filterOption = option
        view.setFilterCount(option.count)
        view.showLoading()
        // Only a filter change is tracked, with the number found, once its first page arrives.
        loadFirstPage(true)
    }

    fun share() {
        val link = "https://" + AppConfig.getWebServerHostName() + "/v2/official/SalePageCategory/" + categoryId
        val name = categoryName
        view.onActionReceived(object : ActionHandler {
            override fun execute(activity: Activity?) {
                // With no activity, nothing is shared.
                activity ?: return
                // Without a loaded category name, the link alone is shared and also titles the
                // chooser.
                val text = if (name == null) link else activity.getString(R.string.salepage_share_text, name, link)
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                activity.startActivity(Intent.createChooser(send, name ?: link))
            }
        })
    }

    private fun loadFirstPage(trackFilter: Boolean) {
        // Dropping the pending request first keeps a late page of the old order or filter from
        // landing after the new one. Clearing firstPageLoaded also stops loadMore until the new
        // first page arrives.
        pageRequest?.dispose()
        firstPageLoaded = false
        pageRequest = request(0) { data, items ->
            loadedCount = items.size
            totalSize = data.totalSize
            firstPageLoaded = true
            view.onSalePageListLoaded(data.layoutTemplate, items)
            if (trackFilter) {
                trackFilter(data.totalSize)
            }
        }
    }

    private fun request(startIndex: Int, onLoaded: (SalePageListData, List<ProductCardEntity>) -> Unit): Disposable {
        // Order and filter are read at call time, so each page matches the state in force when it
        // was asked for.
        val disposable = repository.getSalePageList(shopId, categoryId, startIndex, PAGE_SIZE, state.orderBy, state.filterOption)
            .subscribe({ data ->
                onLoaded(data, data.salePageList.orEmpty().map { ProductCardEntity.fromSalePageShort(it) })
                view.hideLoading()
            }, { e ->
                LoginTracking.logException(e)
                view.hideLoading()
                // A failed later page keeps what is shown; only a failed first page replaces the
                // list with an empty one.
                if (startIndex == 0) {
                    view.onSalePageListLoaded(null, emptyList())
                }
            })
        // Added to the composite too, so dropping the composite also cancels page requests.
        disposables.compositeDisposable.add(disposable)
        return disposable
    }

    private fun trackFilter(found: Int) {
        val option = state.filterOption
        // Example: in-stock only with a minimum of 100 and no maximum gives "inStock,min:100".
        // toPlainString keeps these values out of exponent form.
        val conditions = listOfNotNull(
            "inStock".takeIf { option.inStockOnly },
            option.minPrice?.let { "min:" + it.toPlainString() },
            option.maxPrice?.let { "max:" + it.toPlainString() }
        ).joinToString(",")
        view.trackSearch(categoryName.orEmpty(), conditions, option.minPrice?.toDouble(), option.maxPrice?.toDouble(), found.toString())
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
