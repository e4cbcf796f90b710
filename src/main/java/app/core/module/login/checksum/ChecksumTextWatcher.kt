package app.core.module.login.checksum

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.torlanix.module.login.checksum.LoginChecksumFragment

/** Follows the typed code: it goes to the presenter, and the next button is offered once the code is 4 digits or more. */
class ChecksumTextWatcher(private val fragment: LoginChecksumFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        fragment.presenter.checksum = s.toString()
        val complete = s.length >= 4
        fragment.mBtnNext.visibility = if (complete) View.VISIBLE else View.GONE
        fragment.mBtnDisable.visibility = if (complete) View.GONE else View.VISIBLE
    }
}
