/*
 * Builds the box in code: a single centred heart label, 48 dp square, that follows the favourites
 * link on click.
 */
package com.torlanix.floatingtoolbox.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.shell.R
import shop.app.navi.HostNavigator

/** The floating shortcut box over a shopping page: a heart that opens the member's favourites. */
class FloatingToolbox(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        val favourites = TextView(context).apply {
            text = "♥"
            textSize = 20f
            gravity = Gravity.CENTER
            // Gives screen readers a spoken label in place of the heart glyph.
            contentDescription = context.getString(R.string.trace_salepage_list_title)
            setOnClickListener {
                // If findRoute finds no route for the link, it yields null and the click does
                // nothing.
                HostNavigator(context as? Activity).findRoute(FAVOURITES_LINK)?.navigate(context)
            }
        }
        // 48 dp in pixels, so at density 3 this is 144.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(favourites, LayoutParams(size, size))
    }

    companion object {
        private const val FAVOURITES_LINK = "torlanixref://routingTraceSalePageList"
    }
}
