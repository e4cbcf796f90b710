package app.shell.core.component;

/**
 * Told when the app's configuration has changed.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
