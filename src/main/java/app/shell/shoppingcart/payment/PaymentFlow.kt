package app.shell.shoppingcart.payment

import android.content.Intent
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal

/** A payment handed from the checkout page to a payment service. */
interface PaymentFlow {

    /** How the payment ended. */
    interface Callback {
        fun onSuccess(paymentData: PaymentData)

        fun onFailure(msg: String)

        fun onCancel()
    }

    fun getPaymentType(): PaymentType

    /** Asks the service to pay [amount] in [currency]; its answer comes back through the page's activity result. */
    fun startPayment(amount: BigDecimal, currency: String)

    fun setCallback(callback: Callback)

    /** Reads the service's answer from an activity result and tells [callback]; other requests are left alone. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: Callback)
}
