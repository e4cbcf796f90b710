package app.core.module.login.checksum

import android.widget.CompoundButton
import com.torlanix.module.login.checksum.LoginChecksumFragment

/** The code screen's news opt-in: the member's choice goes to the screen and to what the presenter sends. */
class OptInCheckedListener(private val fragment: LoginChecksumFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.isOptInChecked = isChecked
        fragment.presenter.params.isOptInChecked = isChecked
    }
}
