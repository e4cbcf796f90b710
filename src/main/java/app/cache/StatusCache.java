/*
 * Lazily created shared holder that forwards login-state checks and a third-party login request to
 * an assigned provider, answering false or doing nothing while none is set.
 */
package app.cache;

import app.main.module.login.contract.AppLoginCallback;

public class StatusCache {
    public static volatile StatusCache instance;

    public boolean enabled = false;

    public AppLoginCallback provider;

    public static StatusCache getInstance() {
        if (instance == null) {
            synchronized (StatusCache.class) {
                // Second check inside the lock stops racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new StatusCache();
                }
            }
        }
        return instance;
    }

    public boolean isReady() { return provider != null && provider.isFacebookLoggedIn(); }

    public boolean isActive() { return provider != null && provider.isThirdPartyLoggedIn(); }

    public void refresh() {
        if (provider != null) {
            provider.loginWithThirdParty();
        }
    }

}
