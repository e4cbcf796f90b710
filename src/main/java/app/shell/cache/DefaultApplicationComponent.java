package app.shell.cache;

import app.login.bridge.LoginHelperDelegate;
import app.shell.AppInitializer;
import app.shell.core.component.config.ConfigModule;
import app.shell.core.component.login.LoginDelegate;
import app.shell.core.config.AppConfig;
import app.shell.core.facebook.FacebookSession;
import app.shell.core.modules.ApplicationComponent;

/**
 * The app's application component: the login helper as its login delegate, and the app's config.
 */
public class DefaultApplicationComponent implements ApplicationComponent {
    private LoginDelegate loginDelegate;

    @Override
    public synchronized LoginDelegate getLoginDelegate() {
        if (loginDelegate == null) {
            loginDelegate = new LoginHelperDelegate(AppInitializer.appContext, FacebookSession.getInstance());
        }
        return loginDelegate;
    }

    @Override
    public ConfigModule getConfigModule() {
        return AppConfig.instance;
    }
}
