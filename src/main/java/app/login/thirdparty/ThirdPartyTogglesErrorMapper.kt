/*
 * Acts as an error fallback in a reactive chain. Any throwable is replaced by third-party toggles
 * rebuilt from the values stored in ThirdPartyPreferences.
 */
package app.login.thirdparty

import android.content.Context
import app.shell.common.prefs.ThirdPartyPreferences
import app.shell.toggle.data.model.ThirdPartyToggles
import io.reactivex.functions.Function

/**
 * Error mapper layer for third party toggles.
 */
class ThirdPartyTogglesErrorMapper(private val context: Context) : Function<Throwable, ThirdPartyToggles> {

    override fun apply(throwable: Throwable): ThirdPartyToggles {
        // The throwable is never inspected, so every error maps to the same stored values.
        val thirdPartyPreferences = ThirdPartyPreferences.getInstance(context)
        return ThirdPartyToggles(
            isThirdPartyBasedAuthEnabled = thirdPartyPreferences.getThirdPartyBasedAuthEnabled(),
            isThirdPartyAppSSOEnabled = thirdPartyPreferences.thirdPartyAppSSOEnabled
        )
    }
}
