package app.shell.core.facebook;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;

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

    /** The current Facebook access token, or "" when the member is not logged in to Facebook. */
    public String getAccessToken() {
        if (!FacebookSdk.isInitialized()) {
            return "";
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : "";
    }
}
