package app.core.provider

import android.content.Context
import app.shell.core.CoreContext

/** The core library's way to the application: its context (and so its resources). */
object ApplicationProvider {
    @JvmStatic
    fun getInstance(): Context = CoreContext.application
}
