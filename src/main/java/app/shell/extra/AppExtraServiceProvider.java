package app.shell.extra;

/**
 * The app's provider of extra services.
 */
public class AppExtraServiceProvider {
}
