/*
 * Forwards a view click to the login activity's back handling.
 */
package app.login.bridge

import android.view.View
import com.torlanix.module.login.LoginMainActivity

class BackClickListener(private val activity: LoginMainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
