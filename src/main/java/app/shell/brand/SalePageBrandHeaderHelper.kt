package app.shell.brand

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.shell.R

/**
 * The promotion banner of a sale page list ([bannerView]) and its toggle in the action bar: the toggle opens and
 * closes the banner and shows which way it goes; a touch on the list ([touchContainer]) closes it.
 */
class SalePageBrandHeaderHelper {

    var bannerView: View? = null
    var touchContainer: View? = null
    var actionBarView: View? = null
    var bottomView: View? = null
    var toggleView: View? = null
    var toggleTextView: TextView? = null
    var toggleIconView: ImageView? = null
    var toggleButton: View? = null

    /**
     * A change shows on the toggle only at the next updateToggle.
     */
    var hasDiscountPromotion = false
    var hasGiftPromotion = false

    /** The action bar's view ([layoutRes]) with its toggle ([toggleId]), made with the banner's context. */
    fun createActionBarView(@LayoutRes layoutRes: Int, @IdRes toggleId: Int): View {
        // bannerView must be set before this call, or it throws.
        val view = LayoutInflater.from(bannerView!!.context).inflate(layoutRes, null)
        actionBarView = view
        toggleButton = view.findViewById(toggleId)
        // toggleView and toggleButton are the same view.
        toggleView = toggleButton
        // The arrow shows only when the toggle itself is an ImageView.
        toggleIconView = toggleButton as? ImageView
        toggleButton?.setOnClickListener { toggle() }
        // The new toggle matches the banner's state at once.
        updateToggle()
        return view
    }

    fun setBottomVisibility(visibility: Int) {
        bottomView?.visibility = visibility
    }

    /** Shows on the toggle whether the banner is open, and what kinds of promotion it holds. */
    fun updateToggle() {
        // A missing banner reads as closed.
        val open = bannerView?.visibility == View.VISIBLE
        toggleIconView?.setImageResource(if (open) android.R.drawable.arrow_up_float else android.R.drawable.arrow_down_float)
        val context = toggleButton?.context ?: return
        // Both kinds give "% 🎁". Neither gives "", and then the description has no suffix.
        val kinds = listOfNotNull("%".takeIf { hasDiscountPromotion }, "🎁".takeIf { hasGiftPromotion }).joinToString(" ")
        toggleButton?.contentDescription = context.getString(R.string.salepage_brand_toggle) + if (kinds.isEmpty()) "" else " $kinds"
        // toggleTextView is not assigned here; it is the owner's to set.
        toggleTextView?.text = kinds
    }

    /** Closes the banner. */
    fun collapse() {
        bannerView?.visibility = View.GONE
        // The touch layer is visible only while the banner is open, so touches close it only then.
        touchContainer?.visibility = View.GONE
        updateToggle()
    }

    private fun toggle() {
        if (bannerView?.visibility == View.VISIBLE) {
            collapse()
        } else {
            bannerView?.visibility = View.VISIBLE
            touchContainer?.visibility = View.VISIBLE
            updateToggle()
        }
    }
}
