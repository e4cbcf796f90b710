package app.shell.core.component.config;

/**
 * The app's configuration, as the application component hands it out.
 */
public interface ConfigModule {
}
