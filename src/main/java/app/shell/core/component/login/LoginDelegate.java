package app.shell.core.component.login;

import android.content.Context;

/**
 * The app's login service: the login state kept on the device, logging out, and the login screens' classes.
 * The application component hands it out ({@code AppInitializer.getServiceModule()}).
 */
public interface LoginDelegate {

    /** The country code of the member's phone, as last saved. */
    String getCountryCode();

    /**
     * Whether an auth cookie of the login is kept on the device.
     */
    boolean hasAuthCookie();

    boolean isThirdPartyLogin();

    boolean isFacebookLogin();

    void logout();

    void notifyUserLoggedIn();

    void openOfficialPage(Context context);

    Class<?> getThirdPartyWebFragmentClass();

    Class<?> getLoginActivityClass();

    boolean isTorlanixLogin();

    /**
     * Saves the running app version as the last one logged in with; getLastLoginVersion reads it
     * back.
     */
    void saveLastLoginVersion();

    String getLastLoginVersion();

    String getSavedCellPhone();
}
