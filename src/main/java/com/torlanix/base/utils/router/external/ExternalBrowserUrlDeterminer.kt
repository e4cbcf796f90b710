/*
 * Claims http and https links whose host differs, ignoring case, from the host of the configured
 * base URL, and hands them to the system.
 */
package com.torlanix.base.utils.router.external

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.shell.config.UrlConfig
import app.shell.routing.determiner.UrlDeterminer

/** Web links outside the shop's own website open in the browser. */
class ExternalBrowserUrlDeterminer : UrlDeterminer<Intent> {
    override fun matches(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        return (scheme == "http" || scheme == "https") &&
            !uri.host.equals(Uri.parse(UrlConfig.getBaseUrl()).host, ignoreCase = true)
    }

    override fun open(context: Context, uri: Uri) {
        // NEW_TASK lets a context that is not an activity start the viewer.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
