package app.shell.setting.api.model

/** A response that means the login session has ended: a URL pattern and a body pattern, both regular expressions. */
data class LoginCheckItem(
    val urlPattern: String = "",
    val bodyPattern: String = ""
)
