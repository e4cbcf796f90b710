package app.login.bridge.register

import android.view.View
import app.ui.util.ViewHelper
import com.torlanix.module.login.facebooklogin.FbLoginRegisterRegisterFragment

/** The Facebook member's phone screen's next button: the phone number is checked, then registered. */
class NextButtonClickListener(private val fragment: FbLoginRegisterRegisterFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewHelper.hideKeyboard(view.context, view)
        fragment.mPhoneNumberInputPresenter.submit()
    }
}
