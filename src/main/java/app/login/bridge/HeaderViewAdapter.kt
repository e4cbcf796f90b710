/*
 * Shows or hides the login activity's header image as the progress indicator for a result
 * callback; `loginImage` must be set before either method is called, since `!!` throws on null.
 */
package app.login.bridge

import android.view.View
import app.callback.ResultCallback
import com.torlanix.module.login.LoginMainActivity

class HeaderViewAdapter(val activity: LoginMainActivity) : ResultCallback {
    override fun showProgress() {
        activity.loginImage!!.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        activity.loginImage!!.visibility = View.GONE
    }
}
