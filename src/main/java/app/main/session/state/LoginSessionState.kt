package app.main.session.state

/** The login session of the running app: whether logged in, the session's flag and its token. */
object LoginSessionState {
    @JvmStatic
    var loggedIn: Boolean = false

    @JvmStatic
    var flag: Boolean = false

    @JvmStatic
    var token: String? = null
}
