/*
 * Runs a Google Pay payment through the checkout's payment page. startPayment finds the
 * FragmentActivity behind the context and its first added PaymentPage fragment, then asks the
 * wallet's payments client for the shopper's card. When the wallet answers, deliver packs the
 * outcome into an Intent and hands it to that page's onActivityResult under
 * LOAD_PAYMENT_DATA_REQUEST_CODE. handleActivityResult reads such a result back and tells the
 * callback it is given whether the payment succeeded, failed or was cancelled.
 */
package app.shell.shoppingcart.payment

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.shell.base.ui.PaymentPage
import app.shell.core.config.AppConfig
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Pays with Google Pay: asks the wallet for the shopper's card for the total, and hands the wallet's answer to the
 * payment page shown in [context]'s activity as the activity result [LOAD_PAYMENT_DATA_REQUEST_CODE], as the wallet's
 * AutoResolveHelper does for an activity.
 */
class GooglePayFlow(private val context: Context) : PaymentFlow {

    private var callback: PaymentFlow.Callback? = null

    override fun getPaymentType(): PaymentType = PaymentType.GooglePay

    override fun setCallback(callback: PaymentFlow.Callback) {
        this.callback = callback
    }

    override fun startPayment(amount: BigDecimal, currency: String) {
        // With no activity or no added payment page, nothing is requested and no callback hears
        // about it.
        val activity = context.findActivity() ?: return
        val page = activity.supportFragmentManager.fragments.firstOrNull { it is PaymentPage && it.isAdded } ?: return
        // Uses the production wallet, so the Google Pay sheet charges real cards.
        val options = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        Wallet.getPaymentsClient(activity, options)
            .loadPaymentData(PaymentDataRequest.fromJson(requestJson(amount, currency)))
            .addOnCompleteListener { task ->
                deliver(page, task.isSuccessful, if (task.isSuccessful) task.result else null, task.exception)
            }
    }

    private fun deliver(page: Fragment, successful: Boolean, paymentData: PaymentData?, error: Exception?) {
        // The page may be removed while the wallet sheet is open; in that case the answer is
        // dropped.
        if (!page.isAdded) {
            return
        }
        val data = Intent()
        // Success needs both a successful task and payment data. A successful task with null data
        // falls through to the error branch with a made-up INTERNAL_ERROR status.
        val resultCode = if (successful && paymentData != null) {
            paymentData.putIntoIntent(data)
            Activity.RESULT_OK
        } else if ((error as? ApiException)?.statusCode == CommonStatusCodes.CANCELED) {
            Activity.RESULT_CANCELED
        } else {
            // Keeps the wallet's own status when the error is an ApiException. Otherwise it builds
            // one from the error's message, or from "Google Pay failed" when there is no error.
            val status = (error as? ApiException)?.status
                ?: Status(CommonStatusCodes.INTERNAL_ERROR, error?.message ?: "Google Pay failed")
            AutoResolveHelper.putStatusIntoIntent(data, status)
            AutoResolveHelper.RESULT_ERROR
        }
        @Suppress("DEPRECATION")
        page.onActivityResult(LOAD_PAYMENT_DATA_REQUEST_CODE, resultCode, data)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: PaymentFlow.Callback) {
        // Results of other requests are left to other handlers.
        if (requestCode != LOAD_PAYMENT_DATA_REQUEST_CODE) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Even RESULT_OK is a failure when no PaymentData can be read from the intent.
                val paymentData = data?.let { PaymentData.getFromIntent(it) }
                if (paymentData != null) {
                    callback.onSuccess(paymentData)
                } else {
                    callback.onFailure("Google Pay gave no payment data")
                }
            }
            // Any code other than OK or CANCELED, such as RESULT_ERROR, reports the status message
            // that deliver put into the intent.
            Activity.RESULT_CANCELED -> callback.onCancel()
            else -> callback.onFailure(
                data?.let { AutoResolveHelper.getStatusFromIntent(it) }?.statusMessage ?: "Google Pay failed"
            )
        }
    }

    /** The Google Pay API's request: a card, tokenized for the shop's gateway, for [amount] in [currency]. */
    private fun requestJson(amount: BigDecimal, currency: String): String {
        val card = JSONObject()
            .put("type", "CARD")
            .put(
                "parameters", JSONObject()
                    .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
                    .put("allowedCardNetworks", JSONArray(listOf("VISA", "MASTERCARD", "JCB")))
            )
            .put(
                "tokenizationSpecification", JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put(
                        "parameters", JSONObject()
                            .put("gateway", "torlanix")
                            .put("gatewayMerchantId", AppConfig.getShopId().toString())
                    )
            )
        // toPlainString writes the total without an exponent. For example, BigDecimal("1E+3")
        // becomes "1000" rather than "1E+3".
        return JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", JSONArray().put(card))
            .put(
                "transactionInfo", JSONObject()
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPrice", amount.toPlainString())
                    .put("currencyCode", currency)
            )
            .toString()
    }

    /**
     * Follows baseContext through the chain of wrappers until it reaches a FragmentActivity. An
     * application context ends the walk with null.
     */
    private fun Context.findActivity(): FragmentActivity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is FragmentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    companion object {
        /**
         * Must match the code that handleActivityResult checks, because deliver reports every
         * answer under it.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }
}
