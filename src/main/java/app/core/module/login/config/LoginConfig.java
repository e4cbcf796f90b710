/*
 * Immutable bundle of everything the login flow is configured with: options, version info,
 * context, API config, listeners, handlers and flags. Every field is final and assigned once,
 * straight from the constructor, with no null checks or defaults. Integer and Boolean fields are
 * boxed, so they may hold null.
 */
package app.core.module.login.config;

import android.content.Context;

import app.core.base.handler.AnalyticsHandler;
import app.core.base.handler.LoginCallback;
import app.core.base.handler.LoginListener;
import app.core.base.handler.RouteHandler;
import app.core.base.image.ImageLoader;
import app.core.base.module.TokenProvider;
import app.core.base.module.component.ApiConfig;
import app.core.module.login.config.options.LoginOptions;

public final class LoginConfig implements LoginConfigProvider {

    public final String versionName;
    public final Context context;
    public final ApiConfig apiConfig;
    public final LoginListener loginListener;
    public final LoginCallback callback;
    public final Integer versionCode;
    public final LoginOptions options;
    public final RouteHandler routeHandler;
    public final AnalyticsHandler analytics;
    public final TokenProvider tokenProvider;
    /**
     * Boxed, so unboxing a null value to int or boolean throws NullPointerException.
     */
    public final Integer requestCode;
    public final Boolean rememberMe;
    public final ImageLoader imageLoader;
    /**
     * Parameter order differs from field order, and requestCode and versionCode share the Integer
     * type, so swapping them at a call site compiles silently. The loginOptions parameter is
     * stored as options.
     */
    public LoginConfig(
            LoginOptions loginOptions,
            String versionName,
            LoginListener loginListener,
            AnalyticsHandler analytics,
            RouteHandler routeHandler,
            TokenProvider tokenProvider,
            Integer requestCode,
            Boolean rememberMe,
            LoginCallback callback,
            Integer versionCode,
            Context context,
            ImageLoader imageLoader,
            ApiConfig apiConfig) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.context = context;
        this.options = loginOptions;
        this.apiConfig = apiConfig;
        this.callback = callback;
        this.routeHandler = routeHandler;
        this.loginListener = loginListener;
        this.tokenProvider = tokenProvider;
        this.requestCode = requestCode;
        this.rememberMe = rememberMe;
        this.imageLoader = imageLoader;
        this.analytics = analytics;
    }
}
