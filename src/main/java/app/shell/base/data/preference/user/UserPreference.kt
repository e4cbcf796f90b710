package app.shell.base.data.preference.user

import android.content.Context
import android.content.SharedPreferences

/** The shopper's stored choices: the retail store (its location id) whose stock the shop's pages show. */
class UserPreference private constructor(context: Context) {

    /**
     * The application context, so the instance holds no activity.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("com.torlanix.user.prefs", Context.MODE_PRIVATE)

    /** The chosen retail store's location id, or null when none is chosen. */
    fun getSelectedId(): String? = prefs.getString(KEY_SELECTED_ID, null)

    companion object {
        private const val KEY_SELECTED_ID = "com.torlanix.user.selected.retail.store"

        // Each call makes a new instance. All of them read the same preferences file, so their
        // values agree.
        @JvmStatic
        fun getInstance(context: Context) = UserPreference(context)
    }
}
