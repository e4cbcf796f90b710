package app.shell.services;

import android.app.Application;

/**
 * The registry of the app's services, made once from the Application.
 */
public class ServiceRegistry {
    public static ServiceRegistry instance;

    public final Application application;

    public ServiceRegistry(Builder builder) {
        this.application = builder.application;
    }

    public static class Builder {
        final Application application;

        public Builder(Application application) {
            this.application = application;
        }
    }
}
