/*
 * Claims tel: links and opens the dialer with the number filled in; ACTION_DIAL does not place the
 * call, and NEW_TASK lets a context that is not an activity start it.
 */
package com.torlanix.base.utils.router.external

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.shell.routing.determiner.UrlDeterminer

/** `tel:` links open the phone's dialer. */
class PhoneCallUrlDeterminer : UrlDeterminer<Intent> {
    override fun matches(uri: Uri) = uri.scheme == "tel"

    override fun open(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
