package app.shell.core.facebook;

import com.torlanix.base.facebook.FacebookApiService;

/**
 * Holds the Facebook Graph API service.
 */
public class FacebookApiHolder {
    public static FacebookApiHolder instance;

    public FacebookApiService apiService;
}
