package com.torlanix.search.result.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView

/**
 * A dropdown over a list: its content (a [SearchOrderLayout]) at the top over a dimmed list; a touch on the dimmed
 * part closes it.
 */
class DropdownLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val content = SearchOrderLayout(context, null)

    init {
        setBackgroundColor(0x66000000)
        addView(ScrollView(context).apply { addView(content) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { hide(null) }
    }

    fun getContent(): View = content

    /** Opens the dropdown when closed, closes it when open; then runs [onDone]. */
    fun toggle(onDone: (() -> Unit)?) {
        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        onDone?.invoke()
    }

    fun hide(onDone: (() -> Unit)?) {
        visibility = View.GONE
        onDone?.invoke()
    }
}
