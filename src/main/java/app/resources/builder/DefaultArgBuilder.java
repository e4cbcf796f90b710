package app.resources.builder;

import android.os.Bundle;

/** Builds a route's arguments: a method name stored under a key, the builder's default key unless one is given. */
public class DefaultArgBuilder {

    private final String defaultValue;
    private final Bundle arguments = new Bundle();

    public DefaultArgBuilder(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Bundle build(String key, String methodName) {
        arguments.putString(key != null ? key : defaultValue, methodName);
        return arguments;
    }
}
