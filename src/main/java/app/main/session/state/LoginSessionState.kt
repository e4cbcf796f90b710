package app.main.session.state

import com.torlanix.data.model.memberzone.RegistrationSettingMember

/** The login session of the running app: whether logged in, the session's flag and its token. */
object LoginSessionState {
    @JvmStatic
    var loggedIn: Boolean = false

    @JvmStatic
    var flag: Boolean = false

    @JvmStatic
    var token: String? = null

    /** The shop's member registration settings, once [isLoaded]. */
    @JvmField
    var registrationSetting: RegistrationSettingMember? = null

    /** Whether [registrationSetting] has been loaded. */
    @JvmField
    var isLoaded: Boolean = false

    /** Whether a new member is offered the news opt-in. */
    val isOptInEnabled: Boolean
        get() = registrationSetting?.registrationSettingEntity?.isEnableOptIn == true
}
