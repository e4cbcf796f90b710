package app.shell.brand

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Closes a sale page list's promotion banner when the shopper touches the list; the touch goes on to the list. */
class BrandViewTouchListener(private val helper: SalePageBrandHeaderHelper) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            helper.collapse()
        }
        return false
    }
}
