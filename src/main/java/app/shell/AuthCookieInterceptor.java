/*
 * Captures the auth cookie from responses on the login client. After the call proceeds, it looks
 * for the first Set-Cookie header containing auth and parses it. If that header holds a cookie
 * named exactly auth, its value is saved to CookieStore and AppInitializer's shared cookie field
 * is refreshed, so later requests send it.
 */
package app.shell;

import app.shell.core.storage.prefs.CookieStore;
import app.shell.util.CollectionUtils;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthCookieInterceptor implements Interceptor {

    public final AppInitializer appInitializer;

    public AuthCookieInterceptor(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Only the first header containing auth is examined. Example: a header like session=x;
        // Path=/auth stops the search with nothing saved. HttpCookie.parse throws
        // IllegalArgumentException on a malformed header.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            for (String header : originalResponse.headers("Set-Cookie")) {
                if (header.contains("auth")) {
                    List<HttpCookie> cookies = HttpCookie.parse(header);
                    for (HttpCookie cookie : cookies) {
                        if (cookie.getName().equals("auth")) {
                            CookieStore cookieStore = CookieStore.getInstance(AppInitializer.application);
                            // commit writes synchronously before the shared field is rebuilt.
                            cookieStore.prefs.edit().putString("com.torlanix.cookie.auth", cookie.getValue()).commit();
                            appInitializer.cookie = CollectionUtils.getCookie(AppInitializer.application);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return originalResponse;
    }

}
