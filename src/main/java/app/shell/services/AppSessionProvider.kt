package app.shell.services

import android.app.Activity
import android.content.Intent
import app.main.base.session.core.SessionManager
import com.torlanix.module.login.LoginMainActivity

/** The app's session entries: its login screen is the entry for both logging in and registering. */
class AppSessionProvider : SessionManager.Navigator {
    override fun openLoginEntry(activity: Activity) {
        val intent = Intent(activity, LoginMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }

    override fun openRegisterEntry(activity: Activity) = openLoginEntry(activity)
}
