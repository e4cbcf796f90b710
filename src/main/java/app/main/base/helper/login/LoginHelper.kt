package app.main.base.helper.login

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import app.main.base.state.LoginStateHolder
import app.main.session.state.LoginSessionState
import app.shell.core.config.AppConfig
import app.shell.core.storage.prefs.CookieStore

/** Finishes a login for the login host, and handles a page it could not open. */
class LoginHelper {

    /**
     * The member is now logged in: the session takes the login's auth cookie as its token, and the login state
     * becomes [LoginStateHolder.LOGGED_IN], which runs the callbacks waiting for it.
     */
    fun loginWithContext(context: Context) {
        AppConfig.loggedIn = true
        LoginSessionState.loggedIn = true
        LoginSessionState.token = CookieStore.from(context).authCookie
        LoginStateHolder.state.postValue(LoginStateHolder.LOGGED_IN)
    }

    /** The page to go to after [fragment] could not be opened: the login screen closes. */
    fun onFragmentError(fragment: Fragment) {
        Log.w(TAG, "cannot open the page after " + fragment.javaClass.name)
        fragment.activity?.finish()
    }

    companion object {
        private const val TAG = "LoginHelper"
    }
}
