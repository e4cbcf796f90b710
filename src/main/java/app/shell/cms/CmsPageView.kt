/*
 * Shows a shop's CMS page in a vertical scroll. onRefresh queries the page over GraphQL and
 * replaces any request in flight. On success it clears the content and rebuilds it from the page's
 * top message and modules, and each module's attributes type chooses the views it adds, in page
 * order. onResume loads only until one load has succeeded, and onStop drops the pending request.
 * Success and failure both end by telling the refresh listener. A link in a module goes to an app
 * route, an in-app page, or outside the app.
 */
package app.shell.cms

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.base.common.tracking.LoginTracking
import app.shell.CustomPageListener
import app.shell.R
import app.shell.base.request.CmsRequestCallback
import app.shell.cms.entity.CmsModuleEntity
import app.shell.cms.entity.attributes.activity.ActivityAttributes
import app.shell.cms.entity.attributes.activity.ActivityItem
import app.shell.cms.entity.attributes.banner.BannerPicture
import app.shell.cms.entity.attributes.banner.CarouselBannerAttributes
import app.shell.cms.entity.attributes.banner.DoubleBannerAttributes
import app.shell.cms.entity.attributes.banner.GridBannerAttributes
import app.shell.cms.entity.attributes.banner.SingleBannerAttributes
import app.shell.cms.entity.attributes.banner.TripleBannerAttributes
import app.shell.cms.entity.attributes.common.CommonModuleAttributes
import app.shell.cms.entity.attributes.navigation.NavigationAttributes
import app.shell.cms.entity.attributes.navigation.NavigationListAttributes
import app.shell.cms.entity.attributes.product.ProductGridAttributes
import app.shell.cms.entity.attributes.product.ProductListAttributes
import app.shell.cms.entity.attributes.text.TextAttributes
import app.shell.cms.entity.attributes.text.TitleAttributes
import app.shell.cms.entity.attributes.video.VideoAttributes
import app.shell.cms.entity.item.CmsProductItem
import app.shell.cms.entity.item.NavigationItem
import app.shell.core.config.AppConfig
import app.shell.core.util.ImageLoaders
import app.shell.util.CollectionUtils
import app.ui.util.dpToPx
import app.ui.util.toCmsModuleEntity
import app.ui.util.toTypeString
import com.torlanix.cms.views.CmsSmallProductComponentView
import com.torlanix.cms.views.CmsTopMsgView
import com.torlanix.data.model.cms.model.TopMessageData
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge
import com.torlanix.data.model.cms.model.data.CmsSpaceInfo
import com.torlanix.graphql.api.GetCmsPageQuery
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import shop.app.navi.HostNavigator

/**
 * A CMS page, built from its modules: the shop's home page when [pageHashCode] is null, else the page of that hash
 * code. It loads the page (GraphQL GetCmsPage) when it first resumes and on [onRefresh], tells [callback] the page's
 * title and description (or the error), draws the page's top message and each module it knows (spaces and dividers,
 * banners, titles and texts, product grids and lists as product cards, navigation links, activities and videos) and
 * then tells its refresh listener.
 */
class CmsPageView(
    context: Context,
    cmsType: CmsType,
    private val pageHashCode: String?,
    private val callback: CmsRequestCallback
) : NestedScrollView(context), CmsPresenter {

    /** The page's type: the home page has no hash code. */
    private val cmsType: CmsType = if (pageHashCode == null) CmsType.Index else cmsType

    /**
     * A scroll view holds a single child, so every module's views go into this one vertical
     * column.
     */
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var refreshListener: CmsViewRefreshListener? = null
    private var customPageListener: CustomPageListener? = null
    private var request: Disposable? = null
    /**
     * Set only when a page arrives, so a failed, missing or stopped load is tried again on the
     * next resume.
     */
    private var loaded = false

    init {
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnCmsViewRefreshedListener(listener: CmsViewRefreshListener) {
        refreshListener = listener
    }

    fun setCustomPageListener(listener: CustomPageListener) {
        customPageListener = listener
    }

    override fun scrollToTop() {
        smoothScrollTo(0, 0)
    }

    override fun onRefresh() {
        // Cancelling the earlier request keeps two answers from building the page twice or out of
        // order.
        request?.dispose()
        request = TorlaNixApiClient.graphQlQuery(GetCmsPageQuery(AppConfig.getShopId(), cmsType.toTypeString(), pageHashCode))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val page = response.data?.cmsPage
                if (page == null) {
                    // A response without a page counts as an error. It carries the first GraphQL
                    // error's message, or the not-found text when there is none.
                    callback.onError(response.errors?.firstOrNull()?.message ?: context.getString(R.string.cms_page_not_found))
                } else {
                    loaded = true
                    callback.onPageLoaded(page.title.orEmpty(), page.pageDesc.orEmpty())
                    show(page)
                }
                // The refresh listener is told after either outcome, once the page (if any) has
                // been built.
                refreshListener?.refreshPage()
            }, { e ->
                LoginTracking.logException(e)
                callback.onError(e.message ?: context.getString(R.string.cms_page_not_found))
                refreshListener?.refreshPage()
            })
    }

    override fun onResume() {
        if (!loaded) {
            onRefresh()
        }
    }

    override fun onStop() {
        // A load cut off here leaves loaded false, so onResume starts it again.
        request?.dispose()
    }

    private fun show(page: GetCmsPageQuery.CmsPage) {
        // Rebuilding starts from an empty column, so a refresh replaces the page instead of adding
        // to it.
        content.removeAllViews()
        if (cmsType == CmsType.Hidden) {
            // Hidden pages also hide the floating toolbox.
            customPageListener?.hideFloatingToolbox()
        }
        page.topMessage?.let { message ->
            content.addView(CmsTopMsgView(context, null).apply {
                // Missing colours default to white text on black.
                setup(TopMessageData(message.text, message.color ?: "#ffffff", message.backgroundColor ?: "#000000",
                    message.urlType, message.linkUrl))
            })
        }
        // Null modules are skipped, and so are those toCmsModuleEntity turns into no entity; the
        // rest are drawn in the page's order.
        page.modules.orEmpty().filterNotNull().mapNotNull { toCmsModuleEntity(it) }.forEach { show(it) }
    }

    private fun show(module: CmsModuleEntity<*, *>) {
        when (val attributes = module.attributes) {
            is CommonModuleAttributes -> content.addView(View(context).apply {
                setBackgroundColor(parseColor(attributes.color, Color.TRANSPARENT))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(attributes.height?.toFloat() ?: 16f)))
            is SingleBannerAttributes -> showBanners(attributes.pictures, 1)
            is DoubleBannerAttributes -> showBanners(attributes.pictures, 2)
            is TripleBannerAttributes -> showBanners(attributes.pictures, 3)
            is GridBannerAttributes -> showBanners(attributes.pictures, 2)
            is CarouselBannerAttributes -> showCarousel(attributes.pictures)
            is TitleAttributes -> content.addView(text(attributes.text, attributes.color, attributes.align, 20f))
            is TextAttributes -> content.addView(text(attributes.text, attributes.color, attributes.align, 14f))
            is ProductGridAttributes -> showProducts(attributes.title, attributes.imageRatio, attributes.spaceInfo, module.data, 2)
            is ProductListAttributes -> showProducts(attributes.title, attributes.imageRatio, attributes.spaceInfo, module.data, 1)
            is NavigationAttributes -> content.addView(link(attributes.text, attributes.linkUrl))
            is NavigationListAttributes -> {
                attributes.title?.let { content.addView(text(it, null, null, 16f)) }
                module.data.orEmpty().filterIsInstance<NavigationItem>().forEach { content.addView(link(it.text, it.linkUrl)) }
            }
            is ActivityAttributes -> {
                attributes.title?.let { content.addView(text(it, null, null, 16f)) }
                module.data.orEmpty().filterIsInstance<ActivityItem>().forEach { content.addView(link(it.title, it.linkUrl)) }
            }
            is VideoAttributes -> content.addView(link(attributes.title ?: attributes.videoUrl, attributes.videoUrl))
        }
    }

    /** A module's product cards, [columns] a row; the cards open their sale pages. */
    private fun showProducts(title: String?, imageRatio: Double?, spaceInfo: CmsSpaceInfo?, data: List<*>?, columns: Int) {
        title?.let { content.addView(text(it, null, null, 16f)) }
        // Items that aren't CmsProductItem are dropped before rows and indexes are counted.
        val products = data.orEmpty().filterIsInstance<CmsProductItem>()
        val edge = CmsProductCardEdge(imageRatio ?: 1.0)
        // Example: 5 products in 2 columns make rows of 2, 2 and 1. The card in row 1, column 1
        // gets index 3 of 5 for its padding.
        products.chunked(columns).forEachIndexed { row, rowProducts ->
            val line = LinearLayout(context)
            rowProducts.forEachIndexed { column, item ->
                val card = CmsSmallProductComponentView(context, null, productComponentType())
                card.bindProduct(item.toCmsProduct(), edge)
                // The padding takes the card's index in the whole module and the module's product
                // count, not its place in the row.
                card.updatePadding(spaceInfo, row * columns + column, products.size, false)
                card.setOnClickListener { CollectionUtils.openSalePage(context as? Activity, item.salePageId.toLong()) }
                line.addView(card, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            // A short last row gets empty weighted views, so its cards keep the width they have in
            // a full row.
            repeat(columns - rowProducts.size) {
                line.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
            }
            content.addView(line)
        }
    }

    /** The product cards' kind on this page. */
    private fun productComponentType() = when (cmsType) {
        // Each page type maps to its own product card kind; the when covers every CmsType, so a
        // new one must be added here.
        CmsType.Index -> shop.app.cms.CmsType.CMS_FAVORITE_HOMEPAGE_CMS_PRODUCT_COMPONENT
        CmsType.Hidden -> shop.app.cms.CmsType.CMS_HIDDEN_PAGE_CMS_PRODUCT_COMPONENT
        CmsType.CustomType -> shop.app.cms.CmsType.CMS_CUSTOM_PAGE_CMS_PRODUCT_COMPONENT
    }

    private fun showBanners(pictures: List<BannerPicture>?, columns: Int) {
        // Banners have no fillers, so the banners of a short last row share that row's whole
        // width.
        pictures.orEmpty().chunked(columns).forEach { row ->
            val line = LinearLayout(context)
            row.forEach { line.addView(banner(it), LinearLayout.LayoutParams(0, dp(160f), 1f)) }
            content.addView(line)
        }
    }

    private fun showCarousel(pictures: List<BannerPicture>?) {
        val line = LinearLayout(context)
        pictures.orEmpty().forEach {
            // Each carousel picture is one screen wide and 180 dp high, and the pictures sit side
            // by side in a horizontal scroll.
            line.addView(banner(it), LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, dp(180f)))
        }
        content.addView(HorizontalScrollView(context).apply { addView(line) })
    }

    /**
     * A banner crops its picture to fill its box and opens its picture's link when tapped.
     */
    private fun banner(picture: BannerPicture) = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaders.with(context).load(picture.imageUrl, this)
        setOnClickListener { open(picture.linkUrl) }
    }

    private fun text(text: String?, color: String?, align: String?, size: Float) = TextView(context).apply {
        this.text = text
        textSize = size
        setTextColor(parseColor(color, Color.DKGRAY))
        // Only the value "center" centres the text; any other or missing value aligns it to the
        // start.
        gravity = if (align == "center") Gravity.CENTER_HORIZONTAL else Gravity.START
        val padding = dp(12f)
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    /**
     * A link is a 15sp text that opens its URL when tapped.
     */
    private fun link(text: String?, linkUrl: String?) = text(text, null, null, 15f).apply {
        setOnClickListener { open(linkUrl) }
    }

    /** Opens a module's link: a route of the app, a page of the shop in the app, else outside the app. */
    private fun open(linkUrl: String?) {
        // A module with no link does nothing when tapped.
        if (linkUrl.isNullOrEmpty()) {
            return
        }
        // A route the navigator knows comes first. Otherwise the link opens in the app when it can
        // open there and the context is a FragmentActivity; any other link goes to openUrl.
        val route = HostNavigator(context as? Activity).findRoute(linkUrl)
        when {
            route != null -> route.navigate(context)
            CollectionUtils.canOpenInApp(linkUrl, false) && context is FragmentActivity ->
                CollectionUtils.openInApp(context as FragmentActivity, linkUrl)
            else -> CollectionUtils.openUrl(context, linkUrl, false)
        }
    }

    /**
     * Converts dp to pixels with this view's display metrics.
     */
    private fun dp(value: Float) = value.dpToPx(resources.displayMetrics)

    /**
     * A missing or unparsable colour gives the fallback instead of throwing.
     */
    private fun parseColor(color: String?, fallback: Int) =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: fallback
}
