/*
 * Forwards the end of an EasyWallet payment to the checkout fragment. A success is posted to the
 * activity's UI thread as a PaymentResultRunnable tagged EasyWallet, which submits the result
 * through the fragment's view model. A failure is logged and shown in a dialog, and a cancellation
 * is only logged.
 */
package app.shell.shoppingcart.ui.payready

import app.shell.shoppingcart.payment.PaymentFlow
import app.shell.shoppingcart.payment.PaymentType
import app.shell.util.UrlUtils
import app.ui.util.showOkDialog
import com.google.android.gms.wallet.PaymentData
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment

/** How an EasyWallet payment started from the checkout page ended, told to that page. */
class PayReadyPaymentCallback(private val fragment: PayReadyFragment) : PaymentFlow.Callback {

    override fun onSuccess(paymentData: PaymentData) {
        // Posting to the UI thread matters because PaymentResultRunnable sets LiveData values
        // directly. If the fragment has no activity, the success is dropped.
        fragment.activity?.runOnUiThread(PaymentResultRunnable(fragment, paymentData, PaymentType.EasyWallet))
    }

    override fun onFailure(msg: String) {
        UrlUtils.log("EasyWallet onFailure = $msg")
        // The dialog is shown only while the fragment has a context. Otherwise the message is only
        // logged.
        fragment.context?.let { showOkDialog(it, msg) }
    }

    override fun onCancel() {
        UrlUtils.log("EasyWallet cancelled")
    }
}
