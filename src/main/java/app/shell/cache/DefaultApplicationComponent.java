/*
 * Supplies what an ApplicationComponent asks for. The login delegate is built on the first request
 * from the app context and the Facebook session, then kept and reused. The API config and config
 * module are read from their app-wide instances on every call.
 */
package app.shell.cache;

import app.core.base.module.component.ApiConfig;
import app.login.bridge.LoginHelperDelegate;
import app.shell.AppInitializer;
import app.shell.core.component.config.ConfigModule;
import app.shell.core.component.login.LoginDelegate;
import app.shell.core.config.AppConfig;
import app.shell.core.facebook.FacebookSession;
import app.shell.core.modules.ApplicationComponent;

/**
 * The app's application component: the login helper as its login delegate, the app's config and its hosts.
 */
public class DefaultApplicationComponent implements ApplicationComponent {
    private LoginDelegate loginDelegate;

    @Override
    public synchronized LoginDelegate getLoginDelegate() {
        // synchronized keeps two threads that call at once from each building a delegate of its
        // own.
        if (loginDelegate == null) {
            loginDelegate = new LoginHelperDelegate(AppInitializer.appContext, FacebookSession.getInstance());
        }
        return loginDelegate;
    }

    @Override
    public ApiConfig getApiConfig() {
        return AppInitializer.instance.apiEndpoints;
    }

    @Override
    public ConfigModule getConfigModule() {
        return AppConfig.instance;
    }
}
