/*
 * Fills the detail screen's text views from each InviteCodeDetailDataWrapper the observed LiveData
 * emits. The title and description go through PriceFormatHelper.parseWordingPrice, the date text
 * is shown as given, and each rules list is turned into styled text one entry at a time.
 */
package app.invitecode.detail

import android.widget.TextView
import androidx.lifecycle.Observer
import app.wording.WordingRule
import app.wording.WordingTextBuilder
import h.a.g.q.price.PriceFormatHelper
import com.torlanix.invitecode.detail.InviteCodeDetailFragment
import app.shell.R

class InviteCodeDetailObserver(
    private val fragment: InviteCodeDetailFragment,
    private val tvInvitePromoCodeDetailTitle: TextView,
    private val tvPromoCodeUseDate: TextView,
    private val tvInvitePromoCodeDetailDescription: TextView,
    private val tvPromoCodePurchasingRules: TextView,
    private val tvPromoCodeShoppingRules: TextView,
) : Observer<InviteCodeDetailDataWrapper> {
    override fun onChanged(model: InviteCodeDetailDataWrapper) {
        tvInvitePromoCodeDetailTitle.text = PriceFormatHelper.parseWordingPrice(model.title)
        tvPromoCodeUseDate.text = model.dateTime
        tvInvitePromoCodeDetailDescription.text =
            PriceFormatHelper.parseWordingPrice(model.description)

        // Each rule string is parsed and wrapped in a WordingRule, and the list is built with a
        // color and display metrics taken from the fragment's resources.
        var builder = WordingTextBuilder()
        builder.build(model.rules.map { WordingRule(PriceFormatHelper.parseWordingPrice(it), null, true) }, fragment.resources.getColor(R.color.cms_color_black_20, null), fragment.resources.displayMetrics).also {
            tvPromoCodePurchasingRules.text = it
        }
        // The inviter rules get their own new builder instead of reusing the one above, with the
        // same color and metrics.
        builder = WordingTextBuilder()
        builder
            .build(model.inviterRules.map {
                WordingRule(PriceFormatHelper.parseWordingPrice(it), null, true)
            }, fragment.resources.getColor(R.color.cms_color_black_20, null), fragment.resources.displayMetrics).also {
                tvPromoCodeShoppingRules.text = it
            }
    }
}
