package app.shell.core.provider.extra;

import app.shell.extra.AppExtraServiceProvider;

/**
 * Holds the provider of the app's extra services.
 */
public class ExtraServiceHolder {
    private static final ExtraServiceHolder INSTANCE = new ExtraServiceHolder();

    public AppExtraServiceProvider provider;

    public static ExtraServiceHolder getInstance() {
        return INSTANCE;
    }
}
