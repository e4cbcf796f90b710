package app.shell.api.model.welcome;

/** The remote config part of the welcome result. */
public class WelcomeRemoteConfig {
    public RemoteSettings settings;
}
