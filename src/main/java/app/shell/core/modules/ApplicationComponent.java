package app.shell.core.modules;

import app.shell.core.component.config.ConfigModule;
import app.shell.core.component.login.LoginDelegate;

/**
 * The application-wide services: the login state and the configuration.
 */
public interface ApplicationComponent {
    LoginDelegate getLoginDelegate();

    ConfigModule getConfigModule();
}
