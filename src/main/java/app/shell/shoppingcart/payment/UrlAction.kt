package app.shell.shoppingcart.payment

import android.app.Activity
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** What a payment page does with an address its WebView is sent to, in place of loading it. */
interface UrlAction {
    fun execute(activity: Activity?, fragment: Fragment, webView: WebView, url: String)
}
