/*
 * On each config change, reloads the stored cookie into AppInitializer's shared field, which the
 * cookie interceptor sends. An empty result makes that interceptor read storage again on each
 * request.
 */
package app.shell;

import app.shell.core.component.ConfigChangeListener;
import app.shell.util.CollectionUtils;

public class ConfigChangeObserver implements ConfigChangeListener {
    public final AppInitializer appInitializer;

    public ConfigChangeObserver(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    @Override
    public void onConfigChanged() {
        appInitializer.cookie = CollectionUtils.getCookie(AppInitializer.application);
    }
}
