package app.shell.shoppingcart.payment

import android.content.Context

/** Makes the payment flow of a [PaymentType]; [payProcessData] is the checkout page's payment data (JSON). */
class PaymentFlowFactory(
    private val context: Context,
    private val payProcessData: String = ""
) {
    fun create(type: PaymentType): PaymentFlow = when (type) {
        PaymentType.GooglePay -> GooglePayFlow(context)
        PaymentType.EasyWallet -> EasyWalletFlow(context, payProcessData)
        else -> throw IllegalArgumentException("No payment flow for $type")
    }
}
