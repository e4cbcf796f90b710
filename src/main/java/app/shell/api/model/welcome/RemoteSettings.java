package app.shell.api.model.welcome;

/** The remote switches the app keeps in its {@code RemoteConfig}. */
public class RemoteSettings {
    public boolean isInAppUpdateEnabled;
}
