package com.torlanix.base.utils.router.external

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.shell.AppInitializer
import app.shell.core.R
import app.shell.core.config.AppConfig
import app.shell.routing.determiner.UrlDeterminer

/** Links of another app's scheme (not web, not phone, not this app's own schemes) open that app. */
class ThirdPartyUrlDeterminer : UrlDeterminer<Intent> {
    override fun matches(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        val ownSchemes = setOf(AppConfig.appScheme.value, AppInitializer.appContext.getString(R.string.ref_scheme))
        return scheme !in setOf("http", "https", "tel") && scheme !in ownSchemes
    }

    override fun open(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
