package app.shell.api.model.welcome;

import java.util.List;

/**
 * The welcome page's startup configuration: the member's status, the shop's CRM, options, CMS and remote settings,
 * its retail store channels and its other switches.
 */
public class WelcomeResult {
    public String version;
    public Status status;
    public CrmConfig crmConfig;
    public Options options;
    public WelcomeCmsConfig cmsConfig;
    public WelcomeRemoteConfig remoteConfig;
    public List<RetailStoreChannel> retailStoreChannels;
    public Setting setting;

    /** The member's session status; "Logout" ends the session. */
    public static class Status {
        public String code;
    }

    public static class CrmConfig {
        public boolean crmEnabled;
    }

    public static class Options {
        public boolean visible;
        public Boolean enabled;
    }

    public static class Setting {
        public boolean inviteCodeEnabled;
    }
}
