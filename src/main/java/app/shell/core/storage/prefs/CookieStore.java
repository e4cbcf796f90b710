package app.shell.core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that keeps the login cookies.
 */
public class CookieStore {
    private static CookieStore instance;

    public final SharedPreferences prefs;

    private CookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.torlanix.cookie", Context.MODE_PRIVATE);
    }

    public static synchronized CookieStore getInstance(Context context) {
        if (instance == null) {
            instance = new CookieStore(context);
        }
        return instance;
    }

    /** The same as {@link #getInstance(Context)}. */
    public static CookieStore from(Context context) {
        return getInstance(context);
    }

    /** The login's auth cookie value, or null when the member is not logged in. */
    public String getAuthCookie() {
        return prefs.getString("com.torlanix.cookie.auth", null);
    }
}
