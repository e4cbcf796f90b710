package app.shell.services;

import android.app.Application;

/**
 * The registry of the app's services, made once from the Application.
 */
public class ServiceRegistry {
    /**
     * Null until something assigns it; the constructor does not set it.
     */
    public static ServiceRegistry instance;

    public ServiceRegistry(Builder builder) {
    }

    public static class Builder {
        public Builder(Application application) {
        }
    }
}
