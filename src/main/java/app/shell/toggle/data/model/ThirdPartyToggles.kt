package app.shell.toggle.data.model

/** The shop's third-party sign-in switches: sign-in through the third party's web page, and through its app. */
data class ThirdPartyToggles(
    val isThirdPartyBasedAuthEnabled: Boolean?,
    val isThirdPartyAppSSOEnabled: Boolean
)
