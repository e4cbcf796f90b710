package app.shell.cms

import android.content.Intent
import androidx.fragment.app.Fragment
import app.shell.share.ShareLinkFactory
import io.reactivex.functions.Consumer

/** Opens the system share sheet with the link a share request made for a CMS page. */
class ShareSuccessConsumer(
    private val fragment: Fragment,
    private val shareLink: ShareLinkFactory.ShareLink
) : Consumer<String> {

    override fun accept(link: String) {
        if (!fragment.isAdded) {
            return
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        fragment.startActivity(Intent.createChooser(send, shareLink.pageHashCode ?: link))
    }
}
