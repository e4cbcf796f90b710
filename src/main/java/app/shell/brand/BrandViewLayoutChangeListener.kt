package app.shell.brand

import android.view.View

/** Closes a sale page list's promotion banner once it has been laid out (it opens again with its toggle). */
class BrandViewLayoutChangeListener(private val helper: SalePageBrandHeaderHelper) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        helper.collapse()
    }
}
