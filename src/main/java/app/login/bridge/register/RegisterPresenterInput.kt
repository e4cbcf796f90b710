package app.login.bridge.register

import app.core.module.login.checksum.type.VerifyType

/** What the Facebook member's phone screen starts with: the Facebook access token and what the phone's code is for. */
data class RegisterPresenterInput(val fbToken: String, val verifyType: VerifyType)
