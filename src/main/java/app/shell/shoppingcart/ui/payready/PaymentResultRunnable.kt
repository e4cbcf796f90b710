package app.shell.shoppingcart.ui.payready

import android.net.Uri
import app.shell.config.UrlConfig
import app.shell.shoppingcart.payment.PaymentType
import com.google.android.gms.wallet.PaymentData
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment

/**
 * Hands a native payment's result to the shop's website: the checkout page submits the page's payment data with the
 * service's payment token, and shows the page the website answers with.
 */
class PaymentResultRunnable(
    private val fragment: PayReadyFragment,
    private val paymentData: PaymentData,
    private val type: PaymentType?
) : Runnable {

    override fun run() {
        val url = Uri.parse(UrlConfig.getBaseUrl() + "/Pay/Submit").buildUpon()
            .appendQueryParameter("payType", type?.name.orEmpty())
            .appendQueryParameter("payProcessData", fragment.viewModel.processData.payProcessData)
            .appendQueryParameter("paymentData", paymentData.toJson())
            .build()
            .toString()
        fragment.viewModel.stateLiveData.value = true
        fragment.viewModel.eventLiveData.value = url
    }
}
