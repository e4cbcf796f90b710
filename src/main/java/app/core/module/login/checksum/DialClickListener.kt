package app.core.module.login.checksum

import android.view.View
import com.torlanix.module.login.checksum.LoginChecksumFragment

/** The code screen's call button: a new code by a phone call. */
class DialClickListener(private val fragment: LoginChecksumFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.presenter.dial()
}
