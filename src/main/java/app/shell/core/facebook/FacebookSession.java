package app.shell.core.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * The app's Facebook session: the member's Facebook access token and the Facebook login's callback manager and
 * trackers, shared by the login screens.
 */
public class FacebookSession {
    private static FacebookSession instance;

    /** The Facebook login's callback manager and the trackers of the token and profile while they run. */
    public static class Component {
        public final CallbackManager callbackManager = CallbackManager.Factory.create();
        public AccessTokenTracker accessTokenTracker;
        public ProfileTracker profileTracker;
    }

    public final Component component = new Component();

    public static synchronized FacebookSession getInstance() {
        if (instance == null) {
            instance = new FacebookSession();
        }
        return instance;
    }

    /** Hands the results of the Facebook login (through {@link Component#callbackManager}) to {@code handler}. */
    public void setLoginHandler(FacebookCallback<LoginResult> handler) {
        LoginManager.getInstance().registerCallback(component.callbackManager, handler);
    }

    /** Starts Facebook's own login screen for the member's public profile and e-mail. */
    public void logIn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /** The current Facebook access token, or "" when the member is not logged in to Facebook. */
    public String getAccessToken() {
        if (!FacebookSdk.isInitialized()) {
            return "";
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : "";
    }
}
