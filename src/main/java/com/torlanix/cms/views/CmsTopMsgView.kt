/*
 * Shows a message banner with an optional link icon. setup fills the text and colours from
 * TopMessageData and installs a click listener. When a link is present, a click tracks the event
 * and then tries a router route, then in-app opening, then an external URL.
 */
package com.torlanix.cms.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.data.model.cms.model.TopMessageData
import shop.app.R
import app.ui.util.ViewHelper
import app.shell.util.CollectionUtils
import app.base.common.tracking.LoginTracking

class CmsTopMsgView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val msgText: TextView by LoginTracking.bindView(this, R.id.cms_top_msg_text)

    private val linkIcon: IconTextView by LoginTracking.bindView(this, R.id.cms_top_msg_link_icon)

    init {
        // Inflates the layout into this view so that msgText and linkIcon can find their children.
        inflate(context, R.layout.cms_top_message_view, this)
    }

    /**
     * A link exists unless urlType is "none" or linkUrl is null or blank.
     */
    private fun isLinkAvailable(urlType: String?, linkUrl: String?): Boolean {
        return !(urlType == "none" || linkUrl.isNullOrBlank())
    }

    fun setup(data: TopMessageData) {
        msgText.text =
            if (data.text.isNullOrBlank()) context.getString(R.string.cms_top_message_default)
            else data.text
        // A color string that cannot be parsed falls back to the current text color. The result is
        // reused for the link icon.
        val textColor = runCatching { Color.parseColor(data.color) }.getOrDefault(msgText.currentTextColor)
        msgText.setTextColor(textColor)
        // If the color cannot be parsed, the background is left as it was.
        runCatching { Color.parseColor(data.backgroundColor) }.onSuccess { setBackgroundColor(it) }
        // Stored in locals so the click listener uses the values from this setup call.
        val urlType: String? = data.urlType
        val linkUrl: String? = data.linkUrl
        if (isLinkAvailable(urlType, linkUrl)) {
            linkIcon.visibility = View.VISIBLE
            linkIcon.setTextColor(textColor)
        } else {
            // INVISIBLE keeps the icon's space, so the text does not shift between messages with
            // and without links.
            linkIcon.visibility = View.INVISIBLE
        }
        // The listener is installed even without a link, and each setup replaces it. Without a
        // link, a click does nothing.
        setOnClickListener {
            if (isLinkAvailable(urlType, linkUrl)) {
                LoginTracking.trackClick(
                    context.getString(R.string.fa_ribbon_bar),
                    null,
                    data.text,
                    context.getString(R.string.fa_home),
                    null, linkUrl
                )
                if (!linkUrl.isNullOrEmpty()) {
                    // let the host activity's navigation resolve the link first
                    val navigator = ViewHelper.getRouter(context as Activity) ?: return@setOnClickListener
                    // The view's context must be an Activity for the cast above. If getRouter
                    // returns null, the click has already been tracked but nothing opens.
                    val route = navigator.findRoute(linkUrl)
                    if (route != null) {
                        route.navigate(context)
                    } else if (CollectionUtils.canOpenInApp(linkUrl, false)) {
                        CollectionUtils.openInApp(context as FragmentActivity, linkUrl)
                    } else {
                        CollectionUtils.openUrl(context, linkUrl, false)
                    }
                }
            }
        }
    }
}
