package com.torlanix.search.result.order

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.shell.category.OrderByListener
import app.shell.category.SalePageOrderBy
import app.shell.R

/** The orders a sale page list offers, one row each; a click picks the order and closes the dropdown it is in. */
class SearchOrderLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: OrderByListener? = null
    /**
     * Insertion order is display order, which the index in setup relies on.
     */
    private val rows = LinkedHashMap<SalePageOrderBy, TextView>()

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColor(R.color.cms_color_white))
    }

    /** Lists the orders, the category's own one ([showFree]) first when it has one; the row [selected] is checked. */
    fun setup(context: Context?, selected: Int, showFree: Boolean) {
        context ?: return
        removeAllViews()
        rows.clear()
        // With Curator left out, selected counts only the rows shown.
        SalePageOrderBy.values().filter { showFree || it != SalePageOrderBy.Curator }.forEach { orderBy ->
            val row = TextView(context).apply {
                text = orderBy.orderTypeString
                // 12 dp in pixels, e.g. 24 at density 2.0.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    setDefaultCheck(orderBy.orderType)
                    (this@SearchOrderLayout.parent?.parent as? DropdownLayout)?.hide(null)
                    listener?.onOrderBy(orderBy)
                }
            }
            rows[orderBy] = row
            addView(row)
        }
        // An index past the last row checks nothing.
        rows.values.elementAtOrNull(selected)?.isSelected = true
    }

    fun setOrderListItemClickListener(listener: OrderByListener) {
        this.listener = listener
    }

    /** Checks the row of the order named [orderType]. */
    fun setDefaultCheck(orderType: String) {
        rows.forEach { (orderBy, row) ->
            row.isSelected = orderBy.orderType == orderType
            row.setTextColor(context.getColor(if (row.isSelected) R.color.cms_color_regularRed else R.color.cms_color_black_20))
        }
    }
}
