package app.shell.shoppingcart.checkout

/** Implemented by an activity that shows a payment page: told when the page hands the payment back to the app. */
interface PaymentCallback {

    /** The payment page went to [url], a link of the app's own scheme. */
    fun onPaymentReturn(url: String)
}
