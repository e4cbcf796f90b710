package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.torlanix.invitecode.InviteCodeFragment

internal class CodeObserver<T>(
    val fragment: InviteCodeFragment,
    private val codeView: TextView,
    private val copyButton: TextView,
    val contextView: View
) : Observer<T> {

    override fun onChanged(code: T) {
        codeView.text = code as String
        copyButton.setOnClickListener(CopyCodeClickListener(this, code))
    }
}
