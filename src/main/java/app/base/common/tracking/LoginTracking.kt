/*
 * Turns app events into single logcat lines and gathers small static helpers the rest of the app
 * calls. Every tracking method funnels into the private event(), which drops null parameters and
 * writes one info line under TAG, so nothing is sent anywhere or stored. The other members stand
 * apart from the tracking: error logging at two levels, checks read from AppConfig, an OkHttp
 * client factory, device and Play services checks, and small view and text helpers. No state is
 * shared between calls apart from the constants.
 */
package app.base.common.tracking

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import app.shell.api.ApiEndpoints
import app.shell.core.config.AppConfig
import app.shell.core.rx.ApiSubscriber
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/**
 * The app's catch-all helper for tracking, error logging and small checks. There is no analytics backend:
 * every event, screen and click is logged under [TAG], one line each, for logcat.
 */
object LoginTracking {

    /**
     * Logcat tag for every line written here, so filtering logcat by it shows all tracked events
     * and logged errors together.
     */
    const val TAG = "LoginTracking"

    /**
     * Request code handed to the Play services error dialog, so the activity's onActivityResult
     * can tell this dialog's result apart from its others.
     */
    private const val REQUEST_PLAY_SERVICES_UPDATE = 9000

    /**
     * Timeouts for the client built by createOkHttpClient, in seconds: connecting gets 15, and
     * reading and writing get 30 each.
     */
    private const val CONNECT_TIMEOUT_SECONDS = 15L
    private const val READ_TIMEOUT_SECONDS = 30L
    private const val WRITE_TIMEOUT_SECONDS = 30L

    /**
     * One character class covering whitespace, a hyphen, either round bracket or a dot; mask
     * removes every match, so "(02) 1234-5678" becomes "0212345678".
     */
    private val INPUT_MASK_CHARS = Regex("[\\s\\-().]")

    @JvmStatic
    fun logException(e: Throwable?) {
        // Error level with the throwable attached, so logcat prints its stack trace; a null e logs
        // "exception: null" with no trace.
        Log.e(TAG, "exception: " + e?.toString(), e)
    }

    @JvmStatic
    fun logError(e: Throwable?) {
        // Same shape as logException but at warning level.
        Log.w(TAG, "error: " + e?.toString(), e)
    }

    /**
     * Only another name for logException, so nothing is reported beyond logcat.
     */
    @JvmStatic
    fun report(e: Throwable?) = logException(e)

    /**
     * Keeps only the pairs whose value is non-null, in the given order; for example
     * trackGaEvent("cart") logs "event ga_event {category=cart}" because action and label are
     * null. Primitive values such as nonInteraction, price or step are always present.
     */
    private fun event(name: String, vararg params: Pair<String, Any?>) {
        val text = params.filter { it.second != null }.joinToString(", ") { "${it.first}=${it.second}" }
        Log.i(TAG, "event $name {$text}")
    }

    @JvmStatic
    @JvmOverloads
    fun trackGaEvent(category: String?, action: String? = null, label: String? = null) {
        // action and label default to null, and @JvmOverloads gives Java callers the one-, two-
        // and three-argument forms.
        event("ga_event", "category" to category, "action" to action, "label" to label)
    }

    @JvmStatic
    fun sendGaEvent(category: String?, action: String?, label: String?) = trackGaEvent(category, action, label)

    @JvmStatic
    fun trackFaEvent(name: String?, screen: String?, label: String?, nonInteraction: Boolean) {
        event("fa_event", "name" to name, "screen" to screen, "label" to label, "nonInteraction" to nonInteraction)
    }

    @JvmStatic
    fun trackScreen(screenName: String?, category: String?, label: String?, nonInteraction: Boolean) {
        event("screen", "name" to screenName, "category" to category, "label" to label, "nonInteraction" to nonInteraction)
    }

    @JvmStatic
    fun trackClick(category: String?, action: String?, label: String?, screen: String?, position: String?, url: String?) {
        event("click", "category" to category, "action" to action, "label" to label, "screen" to screen,
            "position" to position, "url" to url)
    }

    @JvmStatic
    fun trackLoginStatus(method: String?, status: String?, elapsedTime: Long?) {
        event("login_status", "method" to method, "status" to status, "elapsedTime" to elapsedTime)
    }

    @JvmStatic
    fun trackLoginResult(method: String?, status: String?, elapsedTime: Long?) {
        event("login_result", "method" to method, "status" to status, "elapsedTime" to elapsedTime)
    }

    @JvmStatic
    fun trackLoginFinish(method: String?, status: String?, elapsedTime: Long?) {
        event("login_finish", "method" to method, "status" to status, "elapsedTime" to elapsedTime)
    }

    @JvmStatic
    fun trackRegisterFinish(method: String?, status: String?, elapsedTime: Long?) {
        event("register_finish", "method" to method, "status" to status, "elapsedTime" to elapsedTime)
    }

    @JvmStatic
    fun trackRemoveFromFavorite(salePageId: String?, title: String?, price: Double) {
        event("remove_from_favorite", "salePageId" to salePageId, "title" to title, "price" to price)
    }

    @JvmStatic
    fun sendCategoryView(screen: String?, categoryName: String?, categoryId: String?, nonInteraction: Boolean) {
        event("category_view", "screen" to screen, "categoryName" to categoryName, "categoryId" to categoryId,
            "nonInteraction" to nonInteraction)
    }

    @JvmStatic
    fun sendFilterSearch(
        keyword: String?,
        filter: String?,
        minPrice: Double?,
        maxPrice: Double?,
        resultCount: String?,
        currency: String?,
        label: String?
    ) {
        event("filter_search", "keyword" to keyword, "filter" to filter, "minPrice" to minPrice, "maxPrice" to maxPrice,
            "resultCount" to resultCount, "currency" to currency, "label" to label)
    }

    @JvmStatic
    fun sendSortOrder(orderType: String?, screen: String?) {
        event("sort_order", "orderType" to orderType, "screen" to screen)
    }

    @JvmStatic
    fun trackCheckoutStep(step: Int, option: String?) {
        event("checkout_step", "step" to step, "option" to option)
    }

    @JvmStatic
    fun trackPaymentType(paymentType: String?) {
        event("payment_type", "type" to paymentType)
    }

    @JvmStatic
    fun trackShippingType(shippingType: String?) {
        event("shipping_type", "type" to shippingType)
    }

    @JvmStatic
    fun trackOrder(context: Context?, cart: ShoppingCartV4?, orderCode: String?) {
        // Payment and shipping types are read through safe calls, so a null cart or a missing
        // selected group leaves those keys out of the line instead of failing; the context only
        // supplies the package name.
        event("order", "orderCode" to orderCode,
            "paymentType" to cart?.shoppingCartData?.selectedCheckoutPayTypeGroup?.statisticsTypeDef,
            "shippingType" to cart?.shoppingCartData?.selectedCheckoutShippingTypeGroup?.shippingProfileTypeDef,
            "app" to context?.packageName)
    }

    @JvmStatic
    fun trackOrderFinish(cart: ShoppingCartV4?, orderCode: String?) {
        event("order_finish", "orderCode" to orderCode,
            "paymentType" to cart?.shoppingCartData?.selectedCheckoutPayTypeGroup?.statisticsTypeDef)
    }

    @JvmStatic
    fun updateMemberTracking(application: Application?) {
        // Reads the login state when called, so the line shows the member as of that moment.
        event("member", "loggedIn" to isLoggedIn(), "app" to application?.packageName)
    }

    /** As the config's `trackServiceEnabled` says. */
    @JvmStatic
    fun isTrackingEnabled(): Boolean = AppConfig.trackServiceEnabled.value

    /**
     * Same value as isTrackingEnabled, read from the config on every call rather than cached.
     */
    @JvmStatic
    fun isEnabled(): Boolean = isTrackingEnabled()

    /**
     * Returns the first profile the filter accepts, in list order; a null list or no match gives
     * null.
     */
    @JvmStatic
    fun <T> findProfile(profiles: List<T>?, filter: app.shell.core.util.ProfileFilter): T? =
        profiles?.firstOrNull { filter.evaluate(it) }

    /** [interceptors] are application interceptors, added in order. */
    @JvmStatic
    fun createOkHttpClient(
        endpoints: ApiEndpoints?,
        interceptors: List<Interceptor>,
        networkInterceptors: List<Interceptor>
    ): OkHttpClient {
        // With retryOnConnectionFailure, OkHttp retries a request after a connection problem
        // before any error reaches the caller.
        val builder = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        // Application interceptors run once per call and see the request as the app made it; list
        // order is the order they run in.
        interceptors.forEach { builder.addInterceptor(it) }
        // Network interceptors run for each request that actually goes to the network, redirects
        // included, and are skipped for responses served from cache.
        networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
        if (endpoints != null && AppConfig.isOverrideHostNameVerify()) {
            // every host, the backend's own too, is verified against its certificate
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
        }
        return builder.build()
    }

    /** Only in a debug configuration. */
    @JvmStatic
    fun isNetworkLogEnabled(): Boolean = runCatching { AppConfig.AppEnvironment.isDebug() }.getOrDefault(false)

    /**
     * Asks AppConfig on each call; updateMemberTracking logs this value.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean = AppConfig.AppEnvironment.isLoggedIn()

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        // A null context or a null or empty package name answers false without asking the package
        // manager.
        if (context == null || packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            // Only the lookup matters: flags 0 asks for no extra data, and a missing package
            // throws NameNotFoundException, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Trim level at least TRIM_MEMORY_RUNNING_LOW, or the heap over 90 % full. */
    @JvmStatic
    fun isLowMemory(): Boolean {
        val state = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(state)
        // lastTrimLevel is the last level the system passed to onTrimMemory; RUNNING_LOW or any
        // higher level counts as low without looking at the heap.
        if (state.lastTrimLevel >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            return true
        }
        val runtime = Runtime.getRuntime()
        // Used heap is the memory allocated so far minus the part of it still free.
        val used = runtime.totalMemory() - runtime.freeMemory()
        // maxMemory is the heap ceiling; with a 256 MB ceiling the check trips above 256 * 9 / 10
        // = 230.4 MB, computed in bytes with integer division, so any remainder is dropped.
        return used > runtime.maxMemory() * 9 / 10
    }

    /** Only when the user can resolve the problem; otherwise logged. */
    @JvmStatic
    fun showPlayServiceUpdate(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(activity)
        // SUCCESS means nothing needs doing, so there is no dialog and no log line.
        if (code == ConnectionResult.SUCCESS) {
            return
        }
        if (availability.isUserResolvableError(code)) {
            // getErrorDialog can return null, and then nothing is shown.
            availability.getErrorDialog(activity, code, REQUEST_PLAY_SERVICES_UPDATE)?.show()
        } else {
            Log.w(TAG, "Google Play services not available: " + availability.getErrorString(code))
        }
    }

    /**
     * True for null as well as for zero length; text made only of spaces is not empty.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /**
     * Uses equals, so two nulls match and a null never matches a non-null value.
     */
    @JvmStatic
    fun isMatch(expected: Any?, actual: Any?): Boolean = expected == actual

    /** A phone or country-code input's mask (spaces, dashes, dots, brackets) taken out; "" for null. */
    @JvmStatic
    fun mask(input: String?): String = input?.replace(INPUT_MASK_CHARS, "") ?: ""

    /** Looked up on first use. */
    @JvmStatic
    fun <V : View> bindView(view: View, @IdRes id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) {
        // The lookup runs on the first read of the Lazy, and a missing id throws with the id's
        // entry name and the view's class. NONE mode takes no lock, so the Lazy should be read
        // from one thread only.
        view.findViewById<V>(id) ?: throw IllegalStateException(
            "View ID " + view.resources.getResourceEntryName(id) + " not found in " + view.javaClass.simpleName)
    }

    @JvmStatic
    fun setupSoldOutText(textView: TextView?) {
        // A null view is ignored.
        textView ?: return
        textView.visibility = View.VISIBLE
        // Raises the label above its siblings in the parent, so it draws over the content it
        // overlaps.
        textView.bringToFront()
    }

    /** Errors are logged. */
    @JvmStatic
    fun <T> createSubscriber(onNext: (T) -> Unit): ApiSubscriber<T> = object : ApiSubscriber<T>() {
        // Only onNext is overridden; completion and errors keep ApiSubscriber's own handling.
        override fun onNext(t: T) {
            onNext.invoke(t)
        }
    }
}
