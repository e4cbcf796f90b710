/*
 * Forwards a click on whatever view holds this listener to the card's own performClick.
 */
package productcard

import android.view.View
import com.torlanix.category.productcardcomponent.ProductCardComponentView

internal class PerformClickListener(private val cardView: ProductCardComponentView) : View.OnClickListener {

    override fun onClick(view: View) {
        cardView.performClick()
    }
}
