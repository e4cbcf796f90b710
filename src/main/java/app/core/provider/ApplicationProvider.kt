package app.core.provider

import android.content.Context
import android.content.res.Resources
import app.shell.core.CoreContext

/** The core library's way to the application: its context and resources. */
object ApplicationProvider {
    @JvmStatic
    fun getInstance(): ApplicationProvider = this

    val context: Context get() = CoreContext.application

    val resources: Resources get() = context.resources
}
