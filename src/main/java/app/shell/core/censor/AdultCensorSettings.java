package app.shell.core.censor;

/**
 * The adult-content censor: the shop's level from the app's config (the one {@link #instance}, made at start), and the
 * server's censor settings as the welcome page loaded them (version, how long a pass lasts, whether the notice can be
 * dismissed).
 */
public class AdultCensorSettings {

    public static AdultCensorSettings instance;

    public static int expireTime;
    public static int versionCode;
    public static boolean cancelable;

    public final int level;

    public AdultCensorSettings(int level) {
        this.level = level;
    }

    /** Whether the shop censors adult content at all. */
    public boolean isCensorEnabled() {
        return level > 0;
    }

    /** Whether the server's censor settings are in force: the welcome page has loaded a version of them. */
    public boolean isCensorPassed() {
        return versionCode > 0;
    }
}
