package app.shell.base.data.prefs

import android.content.Context
import android.content.SharedPreferences

/** The CMS pages' stored settings: whether the retail store bubble hint is still to be shown. */
class CmsPreferences private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("com.torlanix.cms.prefs", Context.MODE_PRIVATE)

    var showRetailStoreBubbleHint: Boolean
        get() = prefs.getBoolean(KEY_BUBBLE_HINT, true)
        set(value) = prefs.edit().putBoolean(KEY_BUBBLE_HINT, value).apply()

    companion object {
        private const val KEY_BUBBLE_HINT = "com.torlanix.cms.retail.store.bubble.hint"

        @JvmStatic
        fun getInstance(context: Context) = CmsPreferences(context)
    }
}
