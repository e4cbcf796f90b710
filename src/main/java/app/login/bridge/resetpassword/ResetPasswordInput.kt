package app.login.bridge.resetpassword

/** The member whose password must be changed: the phone's country code, number and country, and the shop. */
data class ResetPasswordInput(
    val countryCode: String,
    val cellphone: String,
    val countryProfileId: Int,
    val shopId: Int
)
