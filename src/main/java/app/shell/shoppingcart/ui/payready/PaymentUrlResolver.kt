package app.shell.shoppingcart.ui.payready

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.shell.core.config.AppConfig
import app.shell.shoppingcart.checkout.PaymentCallback
import app.shell.shoppingcart.payment.UrlAction

/**
 * Decides what the checkout page does with an address its WebView is sent to: the running payment flow's action
 * first; a link of the app's own scheme goes to the host's [PaymentCallback]; an `intent:` link opens the payment app
 * it names, or its fallback page when no app takes it. Other addresses load in the page (null).
 */
class PaymentUrlResolver {

    /**
     * The flow's own action always wins; the scheme checks below run only when it returns null.
     */
    fun resolve(callback: PaymentCallback?, url: String, flowAction: () -> UrlAction?): UrlAction? {
        flowAction()?.let { return it }
        val scheme = Uri.parse(url).scheme ?: return null
        // An app-scheme link goes to the callback only when one is given; with no callback it
        // falls through and loads in the page.
        if (callback != null && scheme.equals(AppConfig.appScheme.value, ignoreCase = true)) {
            return object : UrlAction {
                override fun execute(activity: Activity?, fragment: Fragment, webView: WebView, url: String) {
                    callback.onPaymentReturn(url)
                }
            }
        }
        if (scheme.equals("intent", ignoreCase = true)) {
            return IntentUrlAction
        }
        return null
    }

    private object IntentUrlAction : UrlAction {
        override fun execute(activity: Activity?, fragment: Fragment, webView: WebView, url: String) {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // The selector is cleared here and the component below, so the activity is picked by
            // the link's action and data and must accept the browsable category.
            intent.selector = null
            try {
                (activity ?: webView.context).startActivity(intent.addCategory(Intent.CATEGORY_BROWSABLE).setComponent(null))
            } catch (e: ActivityNotFoundException) {
                // Runs only when no activity takes the intent; without a browser_fallback_url
                // extra nothing happens.
                intent.getStringExtra("browser_fallback_url")?.let { webView.loadUrl(it) }
            }
        }
    }
}
