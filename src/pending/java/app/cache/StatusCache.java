package app.cache;

import app.core.module.login.provider.AppLoginCallback;

public class StatusCache {
    public static volatile StatusCache instance;

    public boolean enabled = false;

    public AppLoginCallback provider;

    public static StatusCache getInstance() {
        if (instance == null) {
            synchronized (StatusCache.class) {
                if (instance == null) {
                    instance = new StatusCache();
                }
            }
        }
        return instance;
    }

    public boolean isReady() { return provider != null && provider.isReady(); }

    public boolean isActive() { return provider != null && provider.isActive(); }

    public void refresh() {
        if (provider != null) {
            provider.refresh();
        }
    }

}
