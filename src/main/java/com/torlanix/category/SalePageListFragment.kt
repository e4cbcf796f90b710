/*
 * Shows one sale-page category as a product list that can switch between large, grid and list
 * layouts, with filter and sort controls, a promotion banner and tag chips. The fragment builds a
 * SalePageListPresenter in onCreate and acts as its view: the presenter pushes loaded products,
 * category info, promotions, tags, filter counts and sort options back through the override
 * methods, while user actions go forward to the presenter. It runs either standalone, with its own
 * action bar and brand toggle, or embedded in a parent fragment, where loading waits for
 * setUserVisibleHint. Presenter and brand helpers are created before any view exists, and
 * onDestroyView drops the helper's view references.
 */
package com.torlanix.category

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.torlanix.base.views.appcompat.PullToRefreshFragmentV3
import com.torlanix.category.newcategory.RadioBannerV2
import com.torlanix.category.productfilter.SalePageBottomSheetDialogFragment
import com.torlanix.category.ui.AwooTagView
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.event.SalePageHeadClickEvent
import com.torlanix.floatingtoolbox.view.FloatingToolbox
import com.torlanix.graphql.api.Android_nununiDataQuery
import com.torlanix.search.result.order.DropdownLayout
import com.torlanix.search.result.order.SearchOrderLayout
import com.torlanix.ui.SalePagePromoteBanner
import com.torlanix.ui.TripleLayoutRecyclerView
import com.torlanix.utils.SalePageProductFilterArgument
import com.torlanix.views.TorlanixEmptyView
import app.shell.category.list.SalePageListPresenter
import app.shell.category.list.SalePageListView
import app.shell.category.list.SalePageListRepository
import app.shell.category.SalePageOrderBy
import app.shell.category.ListMode
import app.shell.category.OrderByListener
import app.shell.category.decoration.ListItemDecoration
import app.shell.category.adapter.SalePageListAdapter
import app.shell.category.adapter.SalePageListAdapterItem
import productcard.ProductCardEntity
import app.shell.category.filter.SalePageListFilterOption
import app.shell.category.filter.SalePageListState
import app.shell.category.filter.SalePageListFilterDataSource
import app.shell.category.filter.SalePageStateProvider
import app.shell.core.config.AppConfig
import app.settings.locale.LanguageSettings
import app.shell.base.promotion.PromotionTypes
import app.shell.base.data.preference.user.UserPreference
import app.shell.base.ui.CategoryType
import app.ui.util.ThemeManager
import app.ui.util.ThemeKeys
import app.ui.util.ViewHelper
import app.ui.util.ElevationLevel
import app.shell.base.menu.share.ShareListener
import app.shell.base.menu.ShareMenuHelper
import app.shell.base.menu.ShareMenuType
import app.shell.base.scroll.helper.ScrollHelper
import app.shell.base.scroll.listener.RecyclerScrollListener
import app.shell.brand.SalePageBrandHeaderHelper
import app.shell.brand.SalePageBrandHeaderState
import app.shell.brand.BrandViewTouchListener
import app.shell.brand.BrandViewLayoutChangeListener
import app.shell.salepage.mode.SalePageListMode
import app.shell.salepage.entity.promotion.SalePageListItem
import app.shell.util.AppUtils
import app.shell.callback.SalePageListCallback
import app.shell.action.ActionHandler
import app.base.common.tracking.LoginTracking
import de.greenrobot.event.EventBus
import tracker.ScreenTracker
import app.shell.R

class SalePageListFragment : PullToRefreshFragmentV3(), ScrollHelper.Listener, SalePageListView,
    SalePageListCallback, SalePageStateProvider {

    /**
     * Current spacing decoration; setListMode removes it before adding a replacement, so it must
     * be non-null by then (set in onCreate).
     */
    var itemDecoration: ListItemDecoration? = null
    var floatingToolbox: FloatingToolbox? = null
    lateinit var filterButton: TextView
    var categoryName: String? = null
    lateinit var scrollHelper: ScrollHelper
    /**
     * Routes a sort choice from the order dropdown to applyOrder; attached to the dropdown content
     * in setupOrderBy.
     */
    var orderByListener = OrderByListener { orderBy -> applyOrder(orderBy) }
    lateinit var awooTagView: AwooTagView
    lateinit var presenter: SalePageListPresenter
    lateinit var tabBar: LinearLayout
    lateinit var recyclerView: TripleLayoutRecyclerView
    var adapter = SalePageListAdapter()
    lateinit var progressBar: ProgressBar
    lateinit var radioBanner: RadioBannerV2
    lateinit var emptyView: TorlanixEmptyView
    lateinit var orderByButton: TextView
    lateinit var dropdownLayout: DropdownLayout
    var shopId = 0
    var categoryId = 0
    /**
     * Null until a mode comes from arguments, from onCategoryInfo or from the radio banner;
     * onCategoryInfo applies the server's mode only while this is still null.
     */
    var listMode: SalePageListMode? = null
    /**
     * Created in onCreate, so it outlives each view; view references are set in onCreateView and
     * onActivityCreated and cleared in onDestroyView.
     */
    var brandViewHelper: SalePageBrandHeaderHelper? = null
    /**
     * Keeps whether the brand banner has been shown once, across view recreation.
     */
    lateinit var brandState: SalePageBrandHeaderState
    lateinit var promoteBanner: SalePagePromoteBanner
    var fromMainTab = false
    var orderBy: SalePageOrderBy? = null
    var productFilterArgument = SalePageProductFilterArgument()
    /**
     * Whether the brand toggle and bottom view were last made visible; onActivityCreated reapplies
     * it to a newly built action bar.
     */
    var brandVisible = false
    /**
     * Guards the one-time brand banner setup in onPromotionsLoaded; reset in onDestroyView.
     */
    var brandInitialized = false
    /**
     * Last value passed to setUserVisibleHint; onResume of an embedded fragment loads only when
     * this is true.
     */
    var userVisible = false

    /**
     * True while the category view event waits for the first list load.
     */
    var gaSent = false

    /**
     * The presenter itself serves as the filter data source for filter UI that asks this provider.
     */
    override fun getPresenterState(): SalePageListFilterDataSource {
        return presenter
    }

    override fun loadMore() {
        presenter.loadMore()
    }

    override fun onFilterChanged(option: SalePageListFilterOption) {
        presenter.onFilterChanged(option)
    }

    /**
     * Rebuilds the whole list from one load: the adapter is emptied, an optional header built from
     * the template goes first, then the products. With a template and no products the header alone
     * keeps the list visible; only with neither is the empty image shown.
     */
    override fun onSalePageListLoaded(
            template: LayoutTemplateData?,
            items: List<ProductCardEntity>
    ) {

        this@SalePageListFragment.adapter.clear()

        this@SalePageListFragment.scrollHelper.hideLoading()

        if (template != null) {
            this@SalePageListFragment.recyclerView.setHasHeaderPicture(true)
            itemDecoration?.hasHeader = true

            val adapterItem = SalePageListAdapterItem(template, categoryId)
            // Replaces an existing header in slot 0 instead of stacking a second one.
            if (SalePageListAdapter.Type.fromViewType(this@SalePageListFragment.adapter.getItemViewType(0)) == SalePageListAdapter.Type.HEADER) {
                this@SalePageListFragment.adapter.items[0] = adapterItem
            } else {
                this@SalePageListFragment.adapter.items.add(0, adapterItem)
            }
            this@SalePageListFragment.adapter.notifyDataSetChanged()
        }

        if (items.isNotEmpty()) {
            this@SalePageListFragment.adapter.addItems(items)
        } else if (this@SalePageListFragment.adapter.itemCount == 0) {
            this@SalePageListFragment.recyclerView.visibility = View.GONE
            this@SalePageListFragment.emptyView.setEmptyImage(R.drawable.bg_null_category)
            this@SalePageListFragment.emptyView.visibility = View.VISIBLE
        }

        // Sends the category view deferred by onActivityCreated, once, on the first load after it
        // was set.
        if (this@SalePageListFragment.gaSent) {
            this@SalePageListFragment.gaSent = false
            LoginTracking.sendCategoryView(
                getString(R.string.fa_sale_page_category),
                categoryName,
                categoryId.toString(),
                false
            )
        }
    }

    /**
     * Formats the filter button label by count: 5 gives the filter label plus the brackets string
     * holding "5" in red; 150 gives the brackets string holding "99+" in red; 0 or any negative
     * count gives the plain label in the light black color.
     */
    @SuppressLint("StringFormatInvalid")
    override fun setFilterCount(count: Int) {
        when {
            count in 1..99 -> {
                filterButton.text = context!!.getString(R.string.search_filter) +
                        context!!.getString(R.string.brackets, count.toString())
                filterButton.apply {
                    setTextColor(
                        ThemeManager.getInstance().applyTheme(
                            context.getColor(R.color.cms_color_regularRed)
                        )
                    )
                }
            }
            count >= 100 -> {
                filterButton.text = context!!.getString(R.string.search_filter) +
                        context!!.getString(R.string.brackets, "99+")
                filterButton.apply {
                    setTextColor(
                        ThemeManager.getInstance().applyTheme(
                            context.getColor(R.color.cms_color_regularRed)
                        )
                    )
                }
            }
            else -> {
                filterButton.text = context!!.getString(R.string.search_filter)
                filterButton.setTextColor(
                    context!!.getColor(
                        R.color.cms_color_black_20
                    )
                )
            }
        }
    }

    /**
     * Hides the floating toolbox.
     */
    override fun hideBanner() {
        this@SalePageListFragment.floatingToolbox?.visibility = View.GONE
    }

    /**
     * Forwards a filter search to tracking, adding the currency switch setting read from
     * LanguageSettings, so it needs an attached context.
     */
    override fun trackSearch(
        keyword: String,
        filter: String,
        minPrice: Double?,
        maxPrice: Double?,
        resultCount: String
    ) {
        LoginTracking.sendFilterSearch(
            keyword,
            filter,
            minPrice,
            maxPrice,
            resultCount,
            LanguageSettings(requireContext()).switchCurrency,
            null
        )
    }

    /**
     * Embedded instances leave elevation to the parent; standalone ones drop it to level zero.
     */
    override fun getElevationLevel(): ElevationLevel {
        return if (parentFragment != null) {
            ElevationLevel.DontChange
        } else {
            ElevationLevel.LevelZero
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onProductsAppended(items: List<ProductCardEntity>) {
        adapter.addItems(items)
    }

    /**
     * Besides hiding the spinner, reports to the base class that loading finished.
     */
    override fun hideLoading() {
        progressBar.visibility = View.GONE
        this.onLoadFinished()
    }

    /**
     * Swaps decoration, span count and adapter display type together: LARGE uses 1 column, GRID 2
     * columns, anything else LIST with 1 column. Requires onCreateView to have run and
     * itemDecoration to be non-null.
     */
    fun setListMode(listMode: ListMode) {
        // Removing the old decoration first keeps spacing from stacking each time the mode
        // changes.
        recyclerView.removeItemDecoration(itemDecoration!!)
        recyclerView.invalidateItemDecorations()
        if (listMode == ListMode.LARGE) {
            itemDecoration = ListItemDecoration().apply {
                this.listMode = listMode
                setMargin(R.dimen.xsmall_space)
                // Carries the header flag into the new decoration so spacing around the header
                // picture survives the switch.
                if (recyclerView.hasHeaderPicture) {
                    this.hasHeader = true
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)
            recyclerView.setViewSpan(1)
            adapter.setDisplayType(SalePageListAdapter.Type.LARGE)
            this.listMode = SalePageListMode.LARGE
        } else if (listMode == ListMode.GRID) {
            itemDecoration = ListItemDecoration()
                .apply {
                    this.listMode = listMode
                    setMargin(R.dimen.xsmall_space)
                    if (recyclerView.hasHeaderPicture) {
                        this.hasHeader = true
                    }
                    if (recyclerView.hasHeaderPicture) {
                        this.hasHeader = true
                    }
                }
            recyclerView.addItemDecoration(itemDecoration!!)
            recyclerView.setViewSpan(2)
            adapter.setDisplayType(SalePageListAdapter.Type.GRID)
            this.listMode = SalePageListMode.GRID
        } else {
            itemDecoration = ListItemDecoration().apply {
                this.listMode = listMode
                setMargin(R.dimen.xsmall_space)
                if (recyclerView.hasHeaderPicture) {
                    this.hasHeader = true
                }
                if (recyclerView.hasHeaderPicture) {
                    this.hasHeader = true
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)
            recyclerView.setViewSpan(1)
            adapter.setDisplayType(SalePageListAdapter.Type.LIST)
            this.listMode = SalePageListMode.LIST
        }
        // Closes the sort dropdown in case it was open while the mode changed.
        dropdownLayout.hide(null)
        adapter.notifyDataSetChanged()
    }

    override fun getOrderByState(): SalePageListState {
        return presenter.state
    }

    /**
     * Commits with state loss allowed, so opening the filter after state was saved does not throw,
     * though the dialog may then be lost on recreation.
     */
    fun showFilterDialog(v: View) {
        SalePageBottomSheetDialogFragment().let { dialog ->
            childFragmentManager.beginTransaction()
                .add(dialog, "ProductFilter")
                .commitAllowingStateLoss()
        }
    }

    fun showOrderDialog(v: View) {
        dropdownLayout.toggle(null)
    }

    override fun onTagsLoaded(tags: List<Android_nununiDataQuery.Tag>) {
        awooTagView.setTags(tags, true)
    }

    /**
     * Sends the category view only when no deferred send is pending and the name is known; before
     * onCategoryInfo supplies the name it does nothing.
     */
    fun trackCategoryView() {
        if (!gaSent && categoryName != null) {
            LoginTracking.sendCategoryView(
                getString(R.string.fa_sale_page_category),
                categoryName,
                categoryId.toString(),
                false
            )
        }
    }

    /**
     * A visibility of "Hide" replaces the list with the empty image; any other value shows the
     * list.
     */
    override fun onCategoryInfo(name: String, visibility: String, listModeName: String) {
        categoryName = name
        trackCategoryView()
        if ("Hide" == visibility) {
            recyclerView.visibility = View.GONE
            emptyView.setEmptyImage(R.drawable.bg_null_category)
            emptyView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
        // A mode from arguments or an earlier choice wins; the server's mode name is used only as
        // the initial default.
        if (listMode == null && listModeName.isNotEmpty()) {
            val mode = SalePageListMode.getListMode(listModeName)
            listMode = mode
            radioBanner.setCheckedMode(mode)
        }
    }

    /**
     * Records the sort order for tracking, drops the base class's item records and hands the new
     * order to the presenter.
     */
    fun applyOrder(orderBy: SalePageOrderBy) {
        LoginTracking.sendSortOrder(
            orderBy.orderType,
            getString(R.string.fa_sale_page_category)
        )
        if (itemRecorder.records.size > 0) {
            itemRecorder.records.clear()
        }
        presenter.changeOrderBy(orderBy)
    }

    /**
     * Standalone instances get a custom action bar with the brand toggle and set gaSent so the
     * category view waits for the first load; embedded instances only set their own favorite
     * label.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (parentFragment == null) {
            if (shopId != 0) {
                setHasOptionsMenu(true)
            }
            // Relies on onCreate having created the brand helper.
            val brandHelper = brandViewHelper!!
            val actionBarView = brandHelper.createActionBarView(R.layout.actionbar_text_toggle, R.id.actionbar_toggle_btn)
            // Reapplies the brand toggle state to the new action bar, since onPromotionsLoaded may
            // already have decided it.
            if (brandVisible) {
                brandViewHelper!!.toggleView!!.visibility = View.VISIBLE
                brandViewHelper!!.setBottomVisibility(View.VISIBLE)
            } else {
                brandViewHelper!!.toggleView!!.visibility = View.GONE
                brandViewHelper!!.setBottomVisibility(View.GONE)
            }
            val titleView = actionBarView.findViewById<TextView>(R.id.actionbar_shop_text)
            titleView.setTextColor(
                ThemeManager.getInstance().getThemeColor(ThemeKeys.actionBarTextKey(), R.color.default_sub_theme_color)
            )
            titleView.setText(R.string.salepage_category)
            AppUtils.applyActionBarTitleStyle(titleView)
            // Sets the custom view only while attached, since the action bar controller depends on
            // the host.
            if (isAdded) {
                actionBarController.setCustomView(actionBarView, toolbar)
            }
            gaSent = true
            adapter.setFavoriteGaLabel(getString(R.string.ga_data_category_favorite_salepagelist))
        } else {
            adapter.setFavoriteGaLabel(getString(R.string.ga_data_category_favorite_homepage_pagesalepagelist))
        }
        adapter.setFaCategory(getString(R.string.fa_sale_page_category))
        if (parentFragment == null) {
            ElevationLevel.elevate(tabBar, ElevationLevel.LevelOne)
        }
    }

    /**
     * Reads all launch arguments and builds the presenter before any view exists, so
     * presenter-dependent callbacks can run once the view is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Accepts the id stored as a number or as text: "123" gives 123, while a missing or
        // non-numeric value gives 0.
        categoryId = arguments!!.get("com.torlanix.extra.categoryId")?.toString()?.toIntOrNull() ?: 0
        // newInstance puts no shop id, so fragments made there use the shop id from AppConfig.
        shopId = arguments!!.getInt(
                "com.torlanix.extra.shopId",
                AppConfig.instance.getShopId()
        )
        listMode = arguments!!.getSerializable("com.torlanix.extra.listMode") as SalePageListMode?
        orderBy = arguments!!.getSerializable("com.torlanix.extra.orderBy") as SalePageOrderBy?
        fromMainTab = arguments!!.getBoolean("com.torlanix.extra.fromMainTab", false)

        arguments!!.getParcelable<SalePageProductFilterArgument>("com.torlanix.extra.productFilterTags")?.let {
            productFilterArgument = it
        }

        ScreenTracker.getInstance().sendScreenView(
                activity,
                getString(R.string.salepage_list_serial) + this.categoryId
        )

        brandState = SalePageBrandHeaderState()
        brandViewHelper = SalePageBrandHeaderHelper()

        // Placeholder decoration so setListMode always has one to remove.
        itemDecoration = ListItemDecoration()
        // Without a context the presenter is built with no selected store id.
        val context = context
        if (context != null) {
            val selectedStoreId = UserPreference.getInstance(context).getSelectedId()
            presenter = SalePageListPresenter(
                this,
                shopId,
                categoryId,
                orderBy,
                selectedStoreId,
                SalePageListRepository()
            )
        } else {
            presenter = SalePageListPresenter(
                this,
                shopId,
                categoryId,
                orderBy,
                null,
                SalePageListRepository()
            )
        }

        setHasOptionsMenu(true)
    }

    /**
     * The share item is added only outside the main tab; tapping it asks the presenter to share.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!fromMainTab) {
            val listener = object : ShareListener {
                override fun onShare() {
                    presenter.share()
                }
            }
            val actionProvider = ShareMenuHelper.addMenuItem(
                activity!!,
                menu,
                ShareMenuType.Share
            ).actionProvider
            actionProvider.listener = listener
        }
    }

    /**
     * Inflates the layout and wires every view the presenter and helpers use; lateinit view fields
     * are only valid after this runs.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.salepage_list_main, container, false)
        with(view) {
            emptyView = findViewById(R.id.salepagelist_empty_img)
            emptyView.apply {
                setMarginTopWithGravityTop(70)
                hideButton()
            }

            radioBanner = findViewById(R.id.salepage_list_radiogroup)
            radioBanner.setRadioBannerOnClickListener { listMode -> setListMode(listMode) }

            progressBar = findViewById(R.id.progressbar)

            recyclerView = findViewById(R.id.recyclerview)
            // Starts with two spans; setListMode later sets the span count per mode.
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            // Opens the product page by id; image URL and height are ignored here.
            this@SalePageListFragment.adapter.onItemClickListener = { productId: Int, imageUrl: String, height: Int ->
                AppUtils.openProductPage(activity, productId)
            }
            recyclerView.adapter = this@SalePageListFragment.adapter
            // The scroll helper receives this fragment as its listener and is fed by a
            // RecyclerScrollListener.
            ScrollHelper(this@SalePageListFragment, null).let {
                scrollHelper = it
                recyclerView.addOnScrollListener(RecyclerScrollListener(it))
            }

            swipeRefreshLayout = findViewById(R.id.ptr_layout)
            setupSwipeRefreshLayout()

            tabBar = findViewById(R.id.salepage_list_tabbar)

            promoteBanner = findViewById(R.id.shop_brand_view)
            // The brand helper gets the banner, bottom view and touch container here; the touch
            // listener lets it react to touches over the banner.
            brandViewHelper!!.bottomView = findViewById(R.id.shop_brand_bottom)
            val brandHelper = brandViewHelper!!
            with(brandHelper) {
                bannerView = promoteBanner
                touchContainer = findViewById(R.id.touch_detect_container)
                touchContainer!!.setOnTouchListener(BrandViewTouchListener(brandHelper))
            }

            filterButton = findViewById<TextView>(R.id.salepage_list_filter_button).apply {
                setOnClickListener {
                    showFilterDialog(it)
                }
            }

            orderByButton = findViewById<TextView>(R.id.salepage_list_orderby_button).apply {
                setOnClickListener {
                    showOrderDialog(it)
                }
            }

            dropdownLayout = findViewById(R.id.dropdown_order)

            floatingToolbox = findViewById(R.id.floating_toolbox)

            // Shows the order passed in arguments before setupOrderBy runs.
            orderBy?.let {
                orderByButton.text = it.orderTypeString
            }

            awooTagView = findViewById<AwooTagView>(R.id.salepage_awoo_tag_view).apply {
                pageName = this@SalePageListFragment.context!!.getString(R.string.fa_sale_page_category)
                pageId = categoryId.toString()
            }
            // Tag chips are hidden when opened from the main tab.
            if (fromMainTab) {
                awooTagView.visibility = View.GONE
            } else {
                awooTagView.visibility = View.VISIBLE
            }
        }

        return view
    }

    /**
     * The brand helper outlives the view, so its view references are dropped here; resetting
     * brandInitialized makes the next promotions load redo the first-time banner setup.
     */
    override fun onDestroyView() {
        brandViewHelper?.let {
            it.bannerView = null
            it.touchContainer = null
            it.actionBarView = null
            it.bottomView = null
            it.toggleView = null
            it.toggleTextView = null
            it.toggleIconView = null
            it.toggleButton = null
            brandInitialized = false
        }
        adapter.clear()
        scrollHelper.hideLoading()
        super.onDestroyView()
    }

    /**
     * Called by EventBus on the main thread while registered between onStart and onStop; routes a
     * header tap to the action for that template and the configured shop.
     */
    fun onEventMainThread(event: SalePageHeadClickEvent) {
        ViewHelper.getRouter(activity)
                .getHeadClickAction(event.mLayoutTemplateData, AppConfig.instance.getShopId())?.navigate(activity)
    }

    /**
     * Pull-to-refresh clears the base class's item records before the presenter reloads.
     */
    override fun onRefresh() {
        itemRecorder.records.clear()
        presenter.reload()
    }

    /**
     * Embedded instances load only when visible to the user and still empty. Standalone ones apply
     * the launch filter argument once per presenter, guarded by its filterArgumentApplied flag,
     * and then load.
     */
    override fun onResume() {
        super.onResume()

        if (parentFragment != null) {
            if (userVisible) {
                if (adapter.itemCount == 0) presenter.loadData()
                trackCategoryView()
            }
        } else {
            if (!presenter.filterArgumentApplied) {
                presenter.applyProductFilterArgument(productFilterArgument)
                presenter.loadData()
            }
            trackCategoryView()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Keeps a pending deferred category view across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVE_GA_SENT, gaSent)
    }

    /**
     * Restores the radio selection for the current mode and starts receiving header click events.
     */
    override fun onStart() {
        super.onStart()
        listMode?.let { radioBanner.setCheckedMode(it) }
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Clearing the composite disposable cancels in-flight work when the screen stops, while
        // keeping it usable for later loads.
        presenter.disposables.compositeDisposable.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after onActivityCreated, so the saved flag replaces the true set there and an event
     * already sent is not sent again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            gaSent = savedInstanceState.getBoolean(SAVE_GA_SENT)
        }
    }

    /**
     * Recomputes the discount and gift flags on every call, but runs the banner visibility setup
     * only once per view.
     */
    override fun onPromotionsLoaded(promoteBannerLayoutData: List<SalePageListItem>) {
        brandViewHelper!!.hasDiscountPromotion = promoteBannerLayoutData.any {
            PromotionTypes.isDiscount(it.type, it.id)
                    || PromotionTypes.isPriceDiscount(it.type, it.id)
        }
        brandViewHelper!!.hasGiftPromotion = promoteBannerLayoutData.any {
            PromotionTypes.isGift(it.type, it.id)
        }

        if (!brandInitialized) {
            brandInitialized = true
            // Setup happens only when the helper has a toggle view; with an empty list the toggle
            // and bottom view are hidden instead.
            if (promoteBannerLayoutData.size > 0) {
                if (brandViewHelper!!.toggleView != null) {
                    val brandHelper = brandViewHelper!!
                    val state = brandState
                    // Show the brand banner the first time; later it stays collapsed until laid out
                    if (!state.shown) {
                        brandHelper.bannerView!!.visibility = View.VISIBLE
                        brandHelper.touchContainer!!.visibility = View.VISIBLE
                        state.shown = true
                    } else {
                        brandHelper.bannerView!!.visibility = View.INVISIBLE
                        brandHelper.bannerView!!.addOnLayoutChangeListener(BrandViewLayoutChangeListener(brandHelper))
                        brandHelper.touchContainer!!.visibility = View.GONE
                    }
                    brandHelper.updateToggle()
                    brandViewHelper!!.toggleView!!.visibility = View.VISIBLE
                    brandViewHelper!!.setBottomVisibility(View.VISIBLE)
                    brandVisible = true
                }
            } else if (brandViewHelper!!.toggleView != null) {
                brandViewHelper!!.toggleView!!.visibility = View.GONE
                brandViewHelper!!.setBottomVisibility(View.GONE)
                brandVisible = false
            }
        }
        // The banner always receives the latest promotions, whether or not the one-time setup ran.
        promoteBanner.setPromotions(promoteBannerLayoutData, categoryId)
    }

    /**
     * May be called before onCreate, so the presenter check prevents touching an uninitialized
     * field; when visible, an empty list loads and a filled one is only redrawn.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser && ::presenter.isInitialized) {
            if (adapter.itemCount == 0) {
                presenter.loadData()
            } else {
                adapter.notifyDataSetChanged()
            }
            trackCategoryView()
        }
    }

    /**
     * The dropdown content must be a SearchOrderLayout or the cast throws; a null order leaves the
     * button text and default check unchanged.
     */
    override fun setupOrderBy(orderBy: SalePageOrderBy?, showFree: Boolean) {
        val content = dropdownLayout.getContent() as SearchOrderLayout
        content.setup(context, 0, showFree)
        content.setOrderListItemClickListener(orderByListener)

        if (orderBy != null) {
            orderByButton.text = orderBy.orderTypeString
            content.setDefaultCheck(orderBy.orderType)
        }
    }

    override fun onActionReceived(action: ActionHandler) {
        action.execute(activity)
    }

    companion object {

        /**
         * Tag for adding or finding this fragment.
         */
        @JvmField
        val TAG: String = SalePageListFragment::class.java.simpleName

        /**
         * Bundle key for gaSent in saved state.
         */
        private const val SAVE_GA_SENT = "com.torlanix.salepagelistfragment.ga"

        /**
         * Builds the argument bundle read in onCreate; the null values for mode and order mean the
         * server default and presenter default apply.
         */
        @JvmStatic
        fun newInstance(
            categoryId: Int,
            categoryType: CategoryType?,
            listMode: SalePageListMode?,
            orderBy: SalePageOrderBy?
        ): SalePageListFragment {
            val fragment = SalePageListFragment()
            val args = Bundle()
            args.putBoolean("com.torlanix.extra.historyMode", false)
            args.putInt("com.torlanix.extra.categoryId", categoryId)
            args.putSerializable("com.torlanix.extra.categoryType", categoryType)
            args.putSerializable("com.torlanix.extra.listMode", listMode)
            args.putSerializable("com.torlanix.extra.orderBy", orderBy)
            fragment.arguments = args
            return fragment
        }
    }
}
