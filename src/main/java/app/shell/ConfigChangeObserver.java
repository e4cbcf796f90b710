package app.shell;

import app.shell.core.component.ConfigChangeListener;
import app.shell.util.CollectionUtils;

public class ConfigChangeObserver implements ConfigChangeListener {
    public final AppInitializer apiClient;

    public ConfigChangeObserver(AppInitializer appInitializer) {
        this.apiClient = appInitializer;
    }

    @Override
    public void onConfigChanged() {
        apiClient.cookie = CollectionUtils.getCookie(AppInitializer.application);
    }
}
