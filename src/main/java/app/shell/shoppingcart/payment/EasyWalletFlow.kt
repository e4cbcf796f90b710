package app.shell.shoppingcart.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import java.math.BigDecimal

/**
 * Pays with EasyWallet, led by the checkout page: the page sends its WebView to EasyWallet's app link (scheme
 * [SCHEME]), which this flow opens in the EasyWallet app; the app answers through the shop's payment return link.
 * When the app is not installed the payment fails. [payProcessData] is the page's payment data.
 */
class EasyWalletFlow(
    private val context: Context,
    val payProcessData: String
) : PaymentFlow, PaymentWebFlow {

    private var callback: PaymentFlow.Callback? = null

    override fun getPaymentType(): PaymentType = PaymentType.EasyWallet

    override fun setCallback(callback: PaymentFlow.Callback) {
        this.callback = callback
    }

    /** Nothing to start here: the checkout page sends the shopper to EasyWallet's link. */
    override fun startPayment(amount: BigDecimal, currency: String) {
    }

    /** EasyWallet answers through the shop's return link, not an activity result. */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: PaymentFlow.Callback) {
    }

    override fun toUrlAction(url: String): UrlAction? {
        if (!SCHEME.equals(Uri.parse(url).scheme, ignoreCase = true)) {
            return null
        }
        return object : UrlAction {
            override fun execute(activity: Activity?, fragment: Fragment, webView: WebView, url: String) {
                try {
                    (activity ?: context).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    callback?.onFailure("EasyWallet is not installed")
                }
            }
        }
    }

    companion object {
        const val SCHEME = "easywallet"
    }
}
