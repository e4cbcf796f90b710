/*
 * Shares the captured info, with the share description as the title and the share URL, using the
 * context of the owning observer's container view.
 */
package app.invitecode

import android.view.View
import app.share.content.ShareContentBuilder

internal class ShareClickListener(
    private val owner: ShareObserver,
    private val info: InviteInfoDataWrapper
) : View.OnClickListener {
    override fun onClick(view: View) {
        ShareContentBuilder()
            .apply {
                this.title = info.shareDescription
                this.urlString = info.shareUrl
            }
            .build()
            .share(owner.containerView.context)
    }
}
