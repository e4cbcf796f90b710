package app.shell.category.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import app.shell.category.ListMode

/**
 * The space around a sale page list's cards in its [listMode]: the margin on every side of a card (half between two
 * cards of a grid row); the header picture ([hasHeader], the first item) has none.
 */
class ListItemDecoration : RecyclerView.ItemDecoration() {

    var listMode: ListMode? = null
    var hasHeader = false

    @DimenRes
    private var marginRes = 0

    fun setMargin(@DimenRes marginRes: Int) {
        this.marginRes = marginRes
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (marginRes == 0 || position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            return
        }
        val margin = view.resources.getDimensionPixelSize(marginRes)
        if (listMode == ListMode.GRID) {
            val column = (position - if (hasHeader) 1 else 0) % 2
            outRect.set(if (column == 0) margin else margin / 2, margin / 2, if (column == 0) margin / 2 else margin, margin / 2)
        } else {
            outRect.set(margin, margin / 2, margin, margin / 2)
        }
    }
}
