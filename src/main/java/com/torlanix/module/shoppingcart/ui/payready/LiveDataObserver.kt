package com.torlanix.module.shoppingcart.ui.payready

import androidx.lifecycle.Observer

/**
 * The checkout page's view model observer: [index] 0 follows the payment's state (the loading indicator), 1 its
 * events (a page to load).
 */
class LiveDataObserver(
    private val index: Int,
    private val owner: PayReadyFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Index 0 shows loading only for exactly true; false, null or anything else hides it.
        // Other indexes load only String values and ignore the rest.
        if (index == 0) {
            if (value == true) owner.showLoading() else owner.hideLoading()
        } else if (value is String) {
            owner.getWebView()?.loadUrl(value)
        }
    }
}
