/*
 * Hosts a CMS custom page inside a pull-to-refresh layout, with a share menu item and, for pages
 * the store checker accepts, a retail store selector. onCreate reads the page hash and display
 * flags from the arguments, and onCreateView passes that hash to a new CmsPageView. The
 * CmsPageView then calls back into this fragment to set the title, page description and bubble
 * hint, report errors and end a refresh. Lifecycle and refresh events are forwarded to that view,
 * so it must be built before onResume, onStop or onRefresh run. The error flag and the visibility
 * flag together let a nested fragment hold back its error dialog until the user can see it.
 */
package com.torlanix.cms

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cms.loader.CmsFragmentLoader
import app.core.common.rx.isLoggedIn
import app.core.common.rx.toObservable
import app.shell.CustomPageListener
import app.shell.R
import app.shell.base.api.ShareRequest
import app.shell.core.config.AppConfig
import app.shell.base.data.prefs.CmsPreferences
import app.shell.base.menu.ShareMenuHelper
import app.shell.base.menu.ShareMenuType
import app.shell.base.menu.share.ShareListener
import app.shell.base.request.CmsRequestCallback
import app.shell.base.util.codec.PageDescCodec
import app.ui.util.ViewHelper
import app.shell.cms.CmsPageView
import app.shell.cms.CmsPresenter
import app.shell.cms.CmsType
import app.shell.cms.CmsViewRefreshListener
import app.shell.cms.CustomPageView
import app.shell.cms.ShareErrorConsumer
import app.shell.cms.ShareSuccessConsumer
import app.shell.product.ProductCardAction
import app.shell.share.ShareLinkFactory
import app.shell.store.CmsStoreChecker
import com.torlanix.base.views.appcompat.PullToRefreshFragmentV3
import com.torlanix.floatingtoolbox.view.FloatingToolbox
import com.torlanix.views.CustomPageRetailStoreSelector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Acts as both the host of the CMS view and its listener, so most overrides below are callbacks
 * invoked by CmsPageView or the store selector rather than by the framework.
 */
class CustomPageFragment :
    PullToRefreshFragmentV3(),
    CustomPageView,
    CmsViewRefreshListener,
    CustomPageListener,
    ProductCardAction {

    companion object {
        /**
         * Argument keys written by Factory.newInstance and read back in onCreate; both sides must
         * use the same constants.
         */
        private const val bundleKeyCustomPageHashCode = "CustomPageHashCode"
        private const val bundleKeyCustomPageShouldHideFloatingToolbox = "CustomPageShouldHideFloatingToolbox"
        private const val bundleKeyCustomPageShouldSetActionBarTitle = "CustomPageShouldSetActionBarTitle"
    }

    /**
     * Assigned only in onCreateView, so any forwarded lifecycle or refresh call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cmsView: CmsPresenter
    private lateinit var rootView: View
    private lateinit var floatingToolbox: FloatingToolbox
    private lateinit var progressBar: ProgressBar
    /**
     * Empty until the CMS view calls setPageDesc; the share listener reads whatever value is
     * current when the user taps share.
     */
    private var pageDesc: String = ""
    private var title: String? = null
    private var pageHashCode: String? = null
    private var shouldHideFloatingToolbox = false
    private var shouldSetActionBarTitle = false
    /**
     * Set by showErrorDialog and cleared by showTurnBackDialog, so a nested page can defer its
     * dialog until setUserVisibleHint reports it visible.
     */
    private var hasPendingErrorDialog = false
    private var isUserVisible = false

    class Factory private constructor() {
        companion object {
            /**
             * @param pageHashCode  hash code of the custom page to show.
             * @param shouldHideFloatingToolbox  True to hide the FloatingToolbox.
             * @param shouldSetActionBarTitle  False if title of this CustomPageFragment shouldn't show in ActionBar.
             */
            @JvmStatic
            fun newInstance(
                pageHashCode: String?,
                shouldHideFloatingToolbox: Boolean,
                shouldSetActionBarTitle: Boolean,
            ): CustomPageFragment {
                val fragment = CustomPageFragment()
                fragment.arguments = Bundle().apply {
                    // The key is stored even when pageHashCode is null, so onCreate's containsKey
                    // check still passes and the other two flags are read.
                    putString(bundleKeyCustomPageHashCode, pageHashCode)
                    putBoolean(bundleKeyCustomPageShouldHideFloatingToolbox, shouldHideFloatingToolbox)
                    putBoolean(bundleKeyCustomPageShouldSetActionBarTitle, shouldSetActionBarTitle)
                }
                return fragment
            }
        }
    }

    /**
     * When the store check finishes, reloads the selector for the given page hash.
     */
    class SelectorCallback(
        private val selector: CustomPageRetailStoreSelector,
        private val pageHashCode: String,
    ) : CmsStoreChecker.Callback {
        override fun onFinish() {
            selector.refresh(pageHashCode)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only a top-level fragment adds the share menu; when nested, it leaves the options menu
        // to its parent.
        if (parentFragment == null) {
            setHasOptionsMenu(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Without the hash key, all three fields keep their defaults: null hash, toolbox shown and
        // title never applied, because shouldSetActionBarTitle stays false even though getBoolean
        // would default it to true.
        if (args != null && args.containsKey(bundleKeyCustomPageHashCode)) {
            pageHashCode = args.getString(bundleKeyCustomPageHashCode)
            shouldHideFloatingToolbox = args.getBoolean(bundleKeyCustomPageShouldHideFloatingToolbox, false)
            shouldSetActionBarTitle = args.getBoolean(bundleKeyCustomPageShouldSetActionBarTitle, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val listener = object : ShareListener {
            override fun onShare() {
                progressBar.isVisible = true
                // Uses the encoded page description when PageDescCodec succeeds, or the raw text
                // if encoding throws.
                val eventExtraProperty = try {
                    PageDescCodec().encode(pageDesc).toString()
                } catch (e: Exception) {
                    pageDesc
                }
                ShareLinkFactory.ShareLink(pageHashCode, eventExtraProperty)
                    .let { shareLink ->
                        val request = ShareRequest(shareLink.createLink())
                        // The request runs on the io scheduler, its result or error is delivered
                        // on the main thread, and the subscription is held in the shared composite
                        // disposable.
                        mCompositeDisposableHelper.compositeDisposable.add(
                            request.toObservable()
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                    ShareSuccessConsumer(this@CustomPageFragment, shareLink),
                                    ShareErrorConsumer(this@CustomPageFragment),
                                ),
                        )
                    }
            }
        }

        // The share action provider's listener is what triggers onShare above.
        ShareMenuHelper.addMenuItem(
            requireActivity(),
            menu,
            ShareMenuType.Share,
        ).actionProvider.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mSwipeRefreshLayout = inflater.inflate(app.shell.core.ui.R.layout.swipe_refresh_widget, container, false) as SwipeRefreshLayout

        // With attachToRoot true, inflate returns the SwipeRefreshLayout itself, so rootView is
        // the swipe layout and the findViewById calls search the page layout inside it.
        rootView = inflater.inflate(R.layout.invisible_sale_page, mSwipeRefreshLayout, true)

        val layout = rootView.findViewById<LinearLayout>(R.id.container)
        val topButton = rootView.findViewById<ImageView>(R.id.invisible_sale_page_top_btn)
        topButton.setOnClickListener {
            cmsView.scrollToTop()
        }

        floatingToolbox = rootView.findViewById(R.id.floating_toolbox)
        progressBar = rootView.findViewById(R.id.progressbar)
        // The page hash from onCreate goes in here, so onCreate must have run first; a null hash
        // is passed through as is.
        val cmsPageView = CmsPageView(
            rootView.context,
            CmsType.CustomType,
            pageHashCode,
            CmsRequestCallback(CmsFragmentLoader(this)),
        ).apply {
            setOnCmsViewRefreshedListener(this@CustomPageFragment)
            setCustomPageListener(this@CustomPageFragment)
        }

        // If the container is missing, the CMS view is not attached, but cmsView is still
        // assigned, so later forwarded calls do not crash.
        layout?.addView(cmsPageView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        cmsView = cmsPageView
        // Runs after mSwipeRefreshLayout has been assigned above.
        setupSwipeRefreshLayout()
        return rootView
    }

    /**
     * The pull gesture reloads the CMS view, which later calls refreshPage to stop the spinner.
     */
    override fun onRefresh() {
        cmsView.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        cmsView.onResume()

        // Runs on every resume whenever retail stores are enabled and the hash is non-null,
        // without the isRetailStorePage check that onViewCreated applies.
        if (AppConfig.isRetailStoreEnabled()) {
            val selector = rootView.findViewById<CustomPageRetailStoreSelector>(R.id.custom_page_retail_store_selector)
            pageHashCode?.let { selector.refresh(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        cmsView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the starting visibility from the argument; the CMS view can still hide the toolbox
        // later through hideFloatingToolbox.
        if (shouldHideFloatingToolbox) {
            floatingToolbox.isVisible = false
        } else {
            floatingToolbox.isVisible = true
        }

        val cmsStoreChecker = CmsStoreChecker(view.context)
        val pageHash = pageHashCode

        // The retail store selector is only set up for pages the checker accepts.
        if (pageHash != null && AppConfig.isRetailStoreEnabled() && cmsStoreChecker.isRetailStorePage(pageHash)) {
            val selector = rootView.findViewById<CustomPageRetailStoreSelector>(R.id.custom_page_retail_store_selector)
            selector.setListener(this)
            // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
            // each non-null location id reloads the page.
            selector.getRetailStoreLocationId().observe(viewLifecycleOwner) {
                if (it != null) {
                    cmsView.onRefresh()
                }
            }

            // The store check runs only for logged-in users, and its callback refreshes the
            // selector when it finishes.
            if (isLoggedIn()) {
                cmsStoreChecker.checkStore(mCompositeDisposableHelper, SelectorCallback(selector, pageHash))
            }
        }
    }

    override fun setTitle(title: String) {
        // When disabled, the title is neither stored nor shown; when the fragment is not added, it
        // is stored but not pushed to the action bar.
        if (shouldSetActionBarTitle) {
            this.title = title
            if (this.isAdded) {
                mActionBarHelper.setTitle(title, mActionBar)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        // Shows an error dialog that was held back while the page was hidden.
        if (isUserVisible && hasPendingErrorDialog) {
            showTurnBackDialog()
        }
    }

    override fun hideFloatingToolbox() {
        floatingToolbox.isVisible = false
    }

    override fun showBubbleHint() {
        val cmsPreferences = CmsPreferences.getInstance(rootView.context)
        // Once the user taps the hint, the preference is set to false and the hint is never shown
        // again.
        if (!cmsPreferences.showRetailStoreBubbleHint) return

        val bubbleHint = rootView.findViewById<View>(R.id.custom_page_retail_store_bubble_hint)
        bubbleHint.isVisible = true
        // Shifts the hint up by 10dp; hideBubbleHint moves it to +10dp, so showing after hiding
        // moves it by 20dp.
        bubbleHint.translationY = -ViewHelper.dpToPx(10f, resources.displayMetrics).toFloat()

        bubbleHint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CmsPreferences.getInstance(rootView.context).showRetailStoreBubbleHint = false
                hideBubbleHint()
            }
        })
    }

    override fun hideBubbleHint() {
        val bubbleHint = rootView.findViewById<View>(R.id.custom_page_retail_store_bubble_hint)
        bubbleHint.translationY = ViewHelper.dpToPx(10f, resources.displayMetrics).toFloat()
        bubbleHint.isVisible = false
    }

    override fun showStoreName(message: String) {
        val bubbleHint = rootView.findViewById<View>(R.id.custom_page_retail_store_bubble_hint)
        val bubbleHintMessage = bubbleHint.findViewById<TextView>(R.id.bubble_hint_message)
        bubbleHintMessage.text = message
    }

    override fun setPageDesc(desc: String) {
        pageDesc = desc
    }

    private fun showTurnBackDialog() {
        // Cleared before the dialog is shown, so later visibility changes do not show it again;
        // its OK button only dismisses it.
        hasPendingErrorDialog = false
        ViewHelper.showAlertDialogWithCancel(
            context,
            null,
            getString(R.string.hiddenpage_turn_back_dialog_message),
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            null,
            null,
            false,
            null,
        )
    }

    /**
     * Called back by the CMS view after a reload; it only ends the swipe spinner.
     */
    override fun refreshPage() {
        stopRefreshing()
    }

    override fun showErrorDialog(message: String) {
        // Set before either branch, so a nested page that is not visible yet shows the dialog on
        // its next setUserVisibleHint(true); a top-level page instead gets a dialog whose button
        // navigates back.
        hasPendingErrorDialog = true
        if (parentFragment == null) {
            ViewHelper.showAlertDialogWithCancel(context, null, message, getString(R.string.hiddenpage_turn_back_dialog_button), DialogInterface.OnClickListener { _, _ ->
                requireActivity().onBackPressed()
            }, null, null, false, null)
        } else if (isUserVisible) {
            showTurnBackDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
