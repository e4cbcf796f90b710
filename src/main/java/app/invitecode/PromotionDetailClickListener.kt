/*
 * Opens the promotion route for the captured promotion engine id, using the owning observer's view
 * as the navigation context.
 */
package app.invitecode

import android.view.View
import app.shell.util.CollectionUtils

internal class PromotionDetailClickListener(
    private val owner: PromotionInfoObserver,
    private val info: InviteInfoDataWrapper
) : View.OnClickListener {
    override fun onClick(view: View) {
        CollectionUtils.promotionRoute(info.promotionEngineId)
            .navigate(owner.view.context)
    }
}
