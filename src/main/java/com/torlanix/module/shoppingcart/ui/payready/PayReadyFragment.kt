/*
 * Runs the payment step of the shopping-cart checkout inside a WebView, records tracking along the
 * way, and hands native wallet payments to a PaymentFlow. onAttach fetches the cart data manager
 * before onCreate, which may wipe cookies and store a trace cookie; onCreateView then puts the
 * parent's WebView under a step-tab header and exposes this fragment to page JavaScript as
 * "android". The page calls onClickPaymentButton, which builds the flow, and later activity
 * results are passed to that flow. currentPageUrl, set on each page start, gates the JavaScript
 * entry point, and one-shot flags keep finish handling and tracking from repeating.
 */
package com.torlanix.module.shoppingcart.ui.payready

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.wallet.PaymentData
import com.torlanix.MainActivity
import com.torlanix.base.views.dialog.AlertDialogFragment
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.web.WebViewWithControlsFragment

import app.shell.shoppingcart.AppContainer
import app.shell.shoppingcart.R
import app.shell.shoppingcart.ui.payready.PayReadyViewModel
import app.shell.shoppingcart.ui.payready.PaymentResultRunnable
import app.shell.shoppingcart.ui.payready.PayReadyPaymentCallback
import app.shell.shoppingcart.ui.payready.PaymentUrlResolver
import app.shell.shoppingcart.payment.PaymentFlow
import app.shell.shoppingcart.payment.PaymentFlowFactory
import app.shell.shoppingcart.payment.PaymentType
import app.shell.shoppingcart.payment.PaymentWebFlow
import app.shell.shoppingcart.checkout.PaymentCallback
import app.shell.core.config.AppConfig
import app.settings.locale.LanguageSettings
import app.shell.base.config.model.AppInfo
import app.shell.base.config.model.PaymentAppType
import app.shell.base.data.cart.ShoppingCartDataManager
import app.main.base.state.LoginStateHolder
import app.main.base.network.cookie.CookieClearer
import app.shell.base.ui.PaymentPage
import app.shell.base.ui.UrlMatcher
import app.ui.util.ThemeManager
import app.ui.util.ViewHelper
import app.shell.util.CollectionUtils
import app.shell.util.UrlUtils
import app.shell.adtrack.AdTracker
import app.shell.config.UrlConfig
import app.base.common.tracking.LoginTracking

import org.json.JSONObject


import java.math.BigDecimal

class PayReadyFragment : WebViewWithControlsFragment(), PaymentPage {

    /**
     * Set on the first /Pay/Finish page start, so cookie clearing and order tracking run at most
     * once per fragment instance, even if the finish page reloads.
     */
    private var isFinishPageHandled = false
    /**
     * Keeps the pay-page FA event to one per instance; the GA event in the same branch fires on
     * every load.
     */
    private var isPayPageTracked = false
    private var isPayFinishTracked = false
    private lateinit var shoppingCartDataManager: ShoppingCartDataManager
    /**
     * Written from onClickPaymentButton, which WebView invokes on its own background thread, and
     * read on the main thread, so it is volatile.
     */
    @Volatile
    private var paymentFlow: PaymentFlow? = null
    private var shoppingCart: ShoppingCartV4? = null
    private var paymentCallback: PaymentCallback? = null
    /**
     * Written in onPageStarted on the main thread and read by the JavaScript bridge thread.
     */
    @Volatile
    private var currentPageUrl: String? = null

    /**
     * Created on first access and not obtained through a ViewModelProvider, so it lives only as
     * long as this fragment instance.
     */
    val viewModel: PayReadyViewModel by lazy { PayReadyViewModel() }

    /**
     * Assigned in onCreateView; onPageStarted writes its visibility, so no page may start loading
     * before the view exists.
     */
    private lateinit var topView: View

    // Binds the view model's state and event streams to this fragment's view lifecycle.
    fun observeViewModel() {
        // Observers follow viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again on each onActivityCreated.
        viewModel.stateLiveData.observe(viewLifecycleOwner, LiveDataObserver(0, this))
        viewModel.eventLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, this))
    }

    override fun createWebViewClient(): WebViewClient {
        return PayReadyWebViewClient()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()

        // Stays null when the host activity does not implement PaymentCallback; it is then passed
        // to PaymentUrlResolver as null.
        activity?.let { fragmentActivity ->
            if (fragmentActivity is PaymentCallback) {
                paymentCallback = fragmentActivity
            }
        }

        // Re-read here because the cart may have changed since onCreate; checkout-step tracking
        // runs only when a cart exists.
        shoppingCart = shoppingCartDataManager.shoppingCart
        shoppingCart?.let { shoppingCart ->
            LoginTracking.trackCheckoutStep(3, getString(R.string.fa_payment_shipment))
            LoginTracking.trackPaymentType(shoppingCart.shoppingCartData.selectedCheckoutPayTypeGroup.statisticsTypeDef)
            LoginTracking.trackShippingType(shoppingCart.shoppingCartData.selectedCheckoutShippingTypeGroup.shippingProfileTypeDef)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does nothing when no flow has been started; otherwise the flow decides whether the
        // result is one of its own.
        paymentFlow?.handleActivityResult(requestCode, resultCode, data, object : PaymentFlow.Callback {
            override fun onSuccess(paymentData: PaymentData) {
                showLoading()
                // Shows the loading indicator first, then posts the result and the flow's payment
                // type to the UI thread for processing.
                activity?.runOnUiThread(
                    PaymentResultRunnable(this@PayReadyFragment, paymentData, paymentFlow?.getPaymentType())
                )
            }

            override fun onFailure(msg: String) {
                UrlUtils.log("onRequestPaymentResult onFailure = $msg")
                ViewHelper.showAlertDialogWithCancel(
                    context,
                    null,
                    context?.getString(R.string.shoppingcart_google_pay_not_available),
                    context?.getString(R.string.shoppingcart_google_pay_not_available_positive_title),
                    DialogInterface.OnClickListener { dialog, which ->
                        val appInfo: AppInfo? = AppConfig.AppEnvironment.getAppInfo(PaymentAppType.GooglePay)
                        val packageName: String? = appInfo?.packageName
                        val intent: Intent? = try {
                            context?.packageManager?.getLaunchIntentForPackage(packageName!!)
                        } catch (e: Exception) {
                            null
                        }
                        if (intent != null) {
                            startActivity(intent)
                        }
                    },
                    context?.getString(R.string.shoppingcart_google_pay_not_available_negative_title),
                    DialogCancelCallback,
                    false,
                    null
                )
            }

            override fun onCancel() {
                UrlUtils.log("user cancel")
            }
        })
    }

    override fun onAttach(context: Context) {
        // Assigned before super.onAttach and so before onCreate, which reads this lateinit field.
        shoppingCartDataManager = AppContainer.getInstance().appComponent.shoppingCartDataManager
        super.onAttach(context)
    }

    /**
     * Called from page JavaScript as android.onClickPaymentButton; the call is ignored unless the
     * page now loaded has the same host as the base URL.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun onClickPaymentButton(payProcessDataStr: String, paymentType: String) {
        if (!isBaseHostPage(currentPageUrl)) {
            return
        }
        // The raw payload is stored in the view model before any flow is chosen, whichever payment
        // type follows.
        viewModel.processData.payProcessData = payProcessDataStr
        if (paymentType == PaymentType.GooglePay.toString()) {
            paymentFlow = PaymentFlowFactory(requireContext())
                .create(PaymentType.GooglePay)
            // Expects the payload to hold an object "ShoppingCartV2" with a numeric
            // "TotalPayment"; a missing key or invalid JSON throws JSONException.
            val shoppingCartV2: JSONObject = JSONObject(payProcessDataStr).getJSONObject("ShoppingCartV2")
            // Going through the Double's string gives the shortest decimal, so 1234.5 becomes
            // BigDecimal 1234.5 rather than a long binary expansion.
            val payment: BigDecimal = BigDecimal(shoppingCartV2.getDouble("TotalPayment").toString())
            paymentFlow?.startPayment(payment, LanguageSettings(requireContext()).baseCurrency)
        } else if (paymentType == PaymentType.EasyWallet.toString() && payProcessDataStr.isNotEmpty()) {
            // The flow stays null when the fragment has no context, so no callback is set.
            paymentFlow = context?.let { PaymentFlowFactory(context = it, payProcessData = payProcessDataStr).create(PaymentType.EasyWallet) }
            paymentFlow?.setCallback(PayReadyPaymentCallback(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only an explicit false skips this block: with no arguments the expression is null, and
        // null != false is true.
        if (arguments?.getBoolean("reinit.cookie.with.adtrack.id", true) != false) {
            val adTracker = AdTracker(activity)
            // All WebView cookies and the session are cleared before a fresh trace cookie is
            // stored.
            CookieManager.getInstance().removeAllCookie()
            CollectionUtils.clearSession(activity)
            // A tracker ID is saved when one exists; in both other cases the source is set to
            // "direct" and that value is saved under "trace-fr" on the base URL with path "/".
            if (adTracker.isAvailable()) {
                if (adTracker.hasTraceId()) {
                    CollectionUtils.saveTrace(
                        UrlConfig.getBaseUrl(),
                        "trace-fr",
                        adTracker.getTraceId(),
                        AppConfig.AppEnvironment.getAppId(),
                        "/"
                    )
                } else {
                    adTracker.setTraceSource("direct")
                    CollectionUtils.saveTrace(
                        UrlConfig.getBaseUrl(),
                        "trace-fr",
                        "direct",
                        AppConfig.AppEnvironment.getAppId(),
                        "/"
                    )
                }
            } else {
                adTracker.setTraceSource("direct")
                CollectionUtils.saveTrace(
                    UrlConfig.getBaseUrl(),
                    "trace-fr",
                    "direct",
                    AppConfig.AppEnvironment.getAppId(),
                    "/"
                )
            }
        }
        // Read before super.onCreate, and it relies on onAttach having set
        // shoppingCartDataManager.
        shoppingCart = shoppingCartDataManager.shoppingCart
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the parent's view is added later inside the LinearLayout,
        // below the step-tab header.
        val root = inflater.inflate(R.layout.shoppingcart_write_info, null)
        root.findViewById<LinearLayout>(R.id.shoppingcart_write_info_root).also { mainView ->
            topView = mainView.findViewById(R.id.cl_shoppingcart_step_tab)
            val tvShoppingcartStep3 = mainView.findViewById<TextView>(R.id.tv_shoppingcart_step3)
            val viewShoppingcartStep3Progress = mainView.findViewById<View>(R.id.view_shoppingcart_step3_progress)

            // Step 3 is marked as current by drawing its label and progress bar in the
            // theme-adjusted red.
            context?.let { context ->
                tvShoppingcartStep3.setTextColor(
                    ThemeManager.getInstance()
                        .getThemeColor(ContextCompat.getColor(context, R.color.cms_color_regularRed))
                )
                viewShoppingcartStep3Progress.setBackgroundColor(
                    ThemeManager.getInstance()
                        .getThemeColor(ContextCompat.getColor(context, R.color.cms_color_regularRed))
                )
            }

            mainView.addView(super.onCreateView(inflater, container, savedInstanceState))
        }
        // Runs after super.onCreateView so the WebView exists; within this class only
        // onClickPaymentButton is annotated for JavaScript.
        getWebView()?.let {
            webView -> webView.addJavascriptInterface(this@PayReadyFragment, "android")
        }

        return root
    }

    override fun handleBackPress(): Boolean {
        val webView = getWebView()
        val url = webView?.url
        // The outer check is case-sensitive, the inner one is not: a URL with "/Pay/Finish" shows
        // the dialog, while one that also has "/Choose" goes to super.
        if (url != null && url.contains("/Pay/Finish")) {
            val lowerUrl = url.lowercase()
            // Outside the choose-payment finish page, ask before leaving the finished payment.
            if (!(lowerUrl.contains("/choose") && lowerUrl.contains("/pay/finish"))) {
                val fragmentActivity = activity!!
                val message = fragmentActivity.getString(R.string.PayReady_msg)
                // OK restarts MainActivity with NEW_TASK and CLEAR_TOP, so activities above an
                // existing MainActivity are cleared.
                val okButton = DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent(activity, MainActivity::class.java).also { intent ->
                        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(intent)
                }
                val positiveButton = fragmentActivity.getString(R.string.PayReady_backToHome)
                val negativeButton = fragmentActivity.getString(R.string.cancel)
                // Arguments are passed by key; cancelable false leaves only the two buttons to
                // close it, and the negative listener is empty.
                val alertDialog = AlertDialogFragment()
                val bundle = Bundle()
                bundle.putString("title", null)
                bundle.putString("message", message)
                bundle.putBoolean("cancelable", false)
                bundle.putString("positiveButtonText", positiveButton)
                bundle.putString("negativeButtonText", negativeButton)
                alertDialog.arguments = bundle
                alertDialog.positiveListener = okButton
                alertDialog.negativeListener = DialogInterface.OnClickListener { dialog, which -> }
                alertDialog.show(fragmentActivity.supportFragmentManager, "com.torlanix.dialogs.alertDialog")
                // Returning true consumes the back press, so the WebView does not navigate back.
                return true
            }
        }
        return super.handleBackPress()
    }

    /**
     * Compares hosts without regard to case; if the base URL has no parsable host, the whole base
     * string is compared instead.
     */
    private fun isBaseHostPage(url: String?): Boolean {
        if (url == null) return false
        val base = UrlConfig.getBaseUrl() ?: return false
        val baseHost = Uri.parse(base).host ?: base
        val host = Uri.parse(url).host ?: return false
        return host.equals(baseHost, ignoreCase = true)
    }

    /**
     * Shared no-op listener for the negative button of the Google Pay dialog.
     */
    private object DialogCancelCallback : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    private inner class PayReadyWebViewClient : WebViewWithControlsFragment.ControlsWebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Recorded before super so the JavaScript bridge checks against the page now loading.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
            when {
                // Only the first matching branch runs, so a URL matching both patterns is treated
                // as the pay page.
                UrlMatcher.matches(url, "/Pay?k=") -> {
                    LoginTracking.trackGaEvent(getString(R.string.ga_fillin_shoppingcart_data))
                    if (!isPayPageTracked) {
                        isPayPageTracked = true
                        LoginTracking.trackFaEvent(this@PayReadyFragment.getString(R.string.fa_pay), null, null, false)
                    }
                }
                UrlMatcher.matches(url, "/Pay/Finish") -> {
                    if (!isFinishPageHandled) {
                        isFinishPageHandled = true
                        context?.let { context ->
                            CookieClearer(context).clear()
                            shoppingCart?.run {
                                LoginTracking.trackGaEvent(getString(R.string.ga_shoppingcart_pay_finish))
                                if (!isPayFinishTracked) {
                                    isPayFinishTracked = true
                                    LoginTracking.trackFaEvent(getString(R.string.fa_pay_finish), null, null, false)
                                }
                                // Inside run, this is the cart, which is passed to order tracking
                                // with the TradesOrderCode taken from the finish URL's query
                                // string.
                                LoginStateHolder.setCallback(null)
                                val qmap = CollectionUtils.parseQueryString(url)
                                if (qmap.containsKey("TradesOrderCode")) {
                                    LoginTracking.trackOrder(
                                        context,
                                        this,
                                        qmap["TradesOrderCode"]
                                    )
                                    LoginTracking.trackOrderFinish(
                                        this,
                                        qmap["TradesOrderCode"]
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The header and loading indicator appear only on the pay page; onPageFinished hides
            // the indicator for every page.
            if (UrlMatcher.matches(url, "/Pay?k=")) {
                topView.visibility = View.VISIBLE
                showLoading()
            } else {
                topView.visibility = View.GONE
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            hideLoading()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The local val takes a snapshot of the volatile field so the smart cast holds; only a
            // PaymentWebFlow can supply its own URL action.
            val urlAction = PaymentUrlResolver().resolve(paymentCallback, url) {
                when (val paymentFlow = paymentFlow) {
                    is PaymentWebFlow -> paymentFlow.toUrlAction(url)
                    else -> null
                }
            }

            // Returning true stops the WebView from loading the URL; if execute throws, the
            // exception is dropped and the URL goes to super.
            if (urlAction != null) {
                try {
                    urlAction.execute(activity, this@PayReadyFragment, view, url)
                    return true
                } catch (ignored: Exception) {
                }
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
