package com.torlanix.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.shell.salepage.entity.promotion.SalePageListItem
import app.shell.R

/** The banner above a category's sale page list: the names of the category's promotions, one a line. */
class SalePagePromoteBanner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Shows the promotions of the category [categoryId]. */
    fun setPromotions(promotions: List<SalePageListItem>, categoryId: Int) {
        // Cleared first, so a second call replaces the lines instead of adding to them.
        removeAllViews()
        promotions.forEach { promotion ->
            addView(TextView(context).apply {
                text = promotion.name
                setTextColor(context.getColor(R.color.cms_color_regularRed))
                // 8dp in pixels: 24 px on a 3.0-density screen, with half that above and below.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
            })
        }
    }
}
