package app.main.navigation.args.login

import android.os.Bundle
import app.main.navigation.args.RouteMeta

/** The login's arguments: [routeMeta] is the page to open once logged in, if the login was opened for one. */
class LoginThirdPartyWebFragmentArgs(bundle: Bundle) {

    val routeMeta: RouteMeta? = bundle.getString(KEY_ROUTE)?.let { RouteMeta(it) }

    companion object {
        const val KEY_ROUTE = "com.torlanix.login.route"
    }
}
