package app.cache;

import app.core.module.login.provider.LoginTimer;

public class TimeCache {
    public static volatile TimeCache instance;

    public LoginTimer provider;

    public static TimeCache getInstance() {
        if (instance == null) {
            synchronized (TimeCache.class) {
                if (instance == null) {
                    instance = new TimeCache();
                }
            }
        }
        return instance;
    }

    public long getRemainingSeconds() { return provider != null ? provider.getRemainingMillis() / 1000 : 0; }

    public long getElapsedSeconds() { return provider != null ? provider.getElapsedMillis() / 1000 : 0; }

    public long getTotalSeconds() { return provider != null ? provider.getTotalMillis() / 1000 : 0; }
}
