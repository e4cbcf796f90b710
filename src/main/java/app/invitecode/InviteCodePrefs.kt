/*
 * Stores one boolean flag under a fixed key in private SharedPreferences, read and written through
 * a property delegate.
 */
package app.invitecode

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

internal class InviteCodePrefs(context: Context) {

    private val prefsLazy = lazy {
        context.getSharedPreferences("com.torlanix.invitecode.InviteCodeSharedPrefs", Context.MODE_PRIVATE)
    }

    var isMGOEnabled by PreferenceDelegate(
        prefsLazy.value,
        "com.torlanix.invitecode.InviteCodeSharedPrefs.isMGOEnabled",
        false
    )
}
