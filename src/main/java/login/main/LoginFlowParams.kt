package login.main

import app.login.recaptcha.RecaptchaClient

/** What the login main screen's flow starts with: the screen's flow type, the app's version, and the reCAPTCHA client. */
class LoginFlowParams(val flowType: Int, val versionName: String, val recaptchaClient: RecaptchaClient)
