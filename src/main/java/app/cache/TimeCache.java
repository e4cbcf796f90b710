/*
 * Lazily created shared holder that converts a login timer's millisecond readings into whole
 * seconds, returning 0 from every getter while no provider is assigned.
 */
package app.cache;

import app.main.module.login.contract.LoginTimer;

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

    public long getRemainingSeconds() { return provider != null ? provider.elapsedSinceEnd() / 1000 : 0; }

    public long getElapsedSeconds() { return provider != null ? provider.elapsedSinceStart() / 1000 : 0; }

    /**
     * Integer division truncates: readings of 5500 and 2000 differ by 3500, which is reported as 3
     * seconds.
     */
    public long getTotalSeconds() { return provider != null ? (provider.elapsedSinceStart() - provider.elapsedSinceEnd()) / 1000 : 0; }
}
