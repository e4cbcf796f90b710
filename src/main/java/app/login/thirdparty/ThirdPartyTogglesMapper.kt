/*
 * Converts third-party toggles query data into ThirdPartyToggles. As a side effect it writes the
 * SSO flag into ThirdPartyPreferences, which ThirdPartyTogglesErrorMapper reads back.
 */
package app.login.thirdparty

import android.content.Context
import app.shell.common.prefs.ThirdPartyPreferences
import app.shell.toggle.data.model.ThirdPartyToggles
import com.torlanix.graphql.api.login.Android_thirdPartyTogglesQuery
import io.reactivex.functions.Function

/**
 * Mapper layer transforming [Android_thirdPartyTogglesQuery.Data] to [ThirdPartyToggles].
 */
class ThirdPartyTogglesMapper(private val context: Context) : Function<Android_thirdPartyTogglesQuery.Data, ThirdPartyToggles> {

    override fun apply(data: Android_thirdPartyTogglesQuery.Data): ThirdPartyToggles = with(data) {
        // The auth flag stays null when login or its toggles are missing, while the SSO flag
        // defaults to false.
        ThirdPartyToggles(
            isThirdPartyBasedAuthEnabled = login?.thirdPartyToggles?.isThirdPartyBasedAuthEnabled,
            isThirdPartyAppSSOEnabled = login?.thirdPartyToggles?.isThirdPartyAppSSOEnabled ?: false
        ).also { storeValueFromToggle(it) }
    }

    private fun storeValueFromToggle(toggles: ThirdPartyToggles) {
        // Only the SSO flag is persisted here, and the auth flag is left unwritten.
        ThirdPartyPreferences.getInstance(context).apply {
            thirdPartyAppSSOEnabled = toggles.isThirdPartyAppSSOEnabled
        }
    }
}
