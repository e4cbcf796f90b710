package app.core.module.login.checksum

import android.view.View
import com.torlanix.module.login.checksum.LoginChecksumFragment

/** The code screen's resend button: a new code by SMS. */
class ResendClickListener(private val fragment: LoginChecksumFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.presenter.resend()
}
