/*
 * Builds the share item's action view on demand; since the listener is looked up on each click, it
 * may be set or changed at any time.
 */
package com.torlanix.base.menu.shareview

import android.content.Context
import android.view.View
import android.widget.ImageButton
import androidx.core.view.ActionProvider
import app.shell.R
import app.shell.base.menu.share.ShareListener

/** The share menu item's view: a share button that tells the screen's [listener]. */
class ShareActionProvider(context: Context) : ActionProvider(context) {

    var listener: ShareListener? = null

    override fun onCreateActionView(): View = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_share)
        // A null background drops the default button frame and leaves only the icon.
        background = null
        contentDescription = context.getString(R.string.share_menu_title)
        setOnClickListener { listener?.onShare() }
    }
}
