package app.shell.cms

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.common.tracking.LoginTracking
import io.reactivex.functions.Consumer

/** Logs a failed share of a CMS page and tells the shopper. */
class ShareErrorConsumer(private val fragment: Fragment) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        LoginTracking.logException(e)
        fragment.context?.let { Toast.makeText(it, e.message, Toast.LENGTH_SHORT).show() }
    }
}
