package app.core.module.login.checksum

import app.core.module.login.checksum.type.VerifyType
import app.core.module.login.sms.SmsConsentReceiver

/**
 * What the code screen checks: the app's version, the phone (its country code, country and number), the third-party
 * token of a third-party member's registration ("" for none), the code's type as the phone service knows it and as
 * the screen was opened with, whether the member opted in to the shop's news, and the SMS listener.
 */
class LoginChecksumParams(
    val versionCode: Int,
    val versionName: String,
    val countryCode: String,
    val profileId: Int,
    val cellPhone: String,
    val token: String,
    val phoneServiceVerifyType: VerifyType,
    val verifyType: VerifyType,
    var isOptInChecked: Boolean,
    val smsReceiver: SmsConsentReceiver
)
