package app.shell.base.config.model

/** The payment services that have an app of their own. */
enum class PaymentAppType {
    GooglePay
}
