package app.shell.core.modules;

import app.shell.core.component.config.ConfigModule;
import app.shell.core.component.login.LoginDelegate;

import app.core.base.module.component.ApiConfig;

/**
 * The application-wide services: the login state, the configuration and the backend's hosts.
 */
public interface ApplicationComponent {
    ApiConfig getApiConfig();

    LoginDelegate getLoginDelegate();

    ConfigModule getConfigModule();
}
