package com.torlanix.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A sale page list in one of its three layouts: [setViewSpan] cards a row of its grid layout manager; the header
 * picture ([hasHeaderPicture], the first item) takes a whole row.
 */
class TripleLayoutRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var headerPicture = false

    val hasHeaderPicture: Boolean
        get() = headerPicture

    private var viewSpan = 2

    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: return 1
            return if (headerPicture && position == 0) spanCount else spanCount / viewSpan.coerceIn(1, spanCount)
        }
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        (layout as? GridLayoutManager)?.spanSizeLookup = spanSizeLookup
        super.setLayoutManager(layout)
    }

    fun setHasHeaderPicture(hasHeaderPicture: Boolean) {
        headerPicture = hasHeaderPicture
        spanSizeLookup.invalidateSpanIndexCache()
    }

    /** Lays out [span] cards a row. */
    fun setViewSpan(span: Int) {
        viewSpan = span
        spanSizeLookup.invalidateSpanIndexCache()
        requestLayout()
    }
}
