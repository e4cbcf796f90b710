package app.shell.shoppingcart.payment

/** The payment services the app hands a payment to, or signs in with (PXPay's app). */
enum class PaymentType {
    GooglePay,
    EasyWallet,
    PXPay
}
