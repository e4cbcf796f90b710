package app.shell.core.component.login;

import android.content.Context;

/**
 * The app's login service: the login state kept on the device, logging out, and the login screens' classes.
 * The application component hands it out ({@code AppInitializer.getServiceModule()}).
 */
public interface LoginDelegate {

    /** The country code of the member's phone, as last saved. */
    String getCountryCode();

    boolean hasAuthCookie();

    /** Whether the member logged in with a third-party shop account. */
    boolean hasLoginFlag();

    /** Whether the member logged in with Facebook. */
    boolean hasStoredLoginState();

    void logout();

    void notifyUserLoggedIn();

    void openOfficialPage(Context context);

    Class<?> getThirdPartyWebFragmentClass();

    Class<?> getLoginActivityClass();

    /** Whether the member logged in with the shop's own account. */
    boolean hasSavedLoginFlag();

    void saveLastLoginVersion();

    String getLastLoginVersion();

    String getSavedCellPhone();
}
