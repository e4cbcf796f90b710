package app.core.module.login;

import app.core.module.login.config.LoginConfigProvider;

/**
 * The login module's link to the app: the {@link #config} the app gives the login screens (a
 * {@link app.core.module.login.config.LoginConfig}), set by the login host.
 */
public class LoginBridge {
    private static volatile LoginBridge instance;

    public LoginConfigProvider config;

    public static LoginBridge getInstance() {
        if (instance == null) {
            synchronized (LoginBridge.class) {
                if (instance == null) {
                    instance = new LoginBridge();
                }
            }
        }
        return instance;
    }
}
