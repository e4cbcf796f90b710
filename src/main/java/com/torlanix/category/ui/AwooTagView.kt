package com.torlanix.category.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.common.tracking.LoginTracking
import com.torlanix.graphql.api.Android_nununiDataQuery
import shop.app.navi.HostNavigator
import app.shell.R

/**
 * A category's tags in a row that scrolls sideways; a tag with a link opens it. The clicks are tracked on the page
 * [pageName] of id [pageId].
 */
class AwooTagView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    var pageName: String? = null
    var pageId: String? = null

    private val row = LinearLayout(context)

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
        // Hidden until setTags gets at least one tag.
        visibility = View.GONE
    }

    /** Shows [tags]; [clickable]: whether a tag's click opens its link. Without tags the view goes. */
    fun setTags(tags: List<Android_nununiDataQuery.Tag>, clickable: Boolean) {
        // Old tags go first, so each call replaces the row and never appends to it.
        row.removeAllViews()
        tags.forEach { tag ->
            row.addView(TextView(context).apply {
                text = tag.text
                setTextColor(context.getColor(R.color.cms_color_black_20))
                // 8 dp at the sides and 4 dp above and below. On a density 2.0 screen that is 16
                // px and 8 px.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
                // A tag without a link, or any tag when clickable is false, gets no click listener
                // and is never tracked.
                if (clickable && tag.link != null) {
                    setOnClickListener {
                        LoginTracking.trackClick(pageName, null, tag.text, pageName, pageId, tag.link)
                        // If the context is not an Activity, HostNavigator gets null. A link with
                        // no route does nothing.
                        HostNavigator(context as? Activity).findRoute(tag.link)?.navigate(context)
                    }
                }
            })
        }
        visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
    }
}
