package app.cache;

import app.core.module.login.provider.AppWebRouter;

/**
 * PreferenceCache
 * 偏好設定快取管理器，使用單例模式，並透過 AppWebRouter 提供資料。
 * 所有資料都從 store 即時取得，不快取在本地。
 */
public class PreferenceCache {
    public static volatile PreferenceCache instance;
    public String value = "";
    public AppWebRouter store;

    /**
     * 取得 PreferenceCache 單例。
     *
     * @return PreferenceCache
     */
    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    public String getValue() { return  store != null ? store.getValue() : null; }

    public int getCount() {
        return store != null ? store.getCount() : -1;
    }

    public void setEmail(String email) {
        if (store != null) {
            store.setEmail(email);
        }
    }

    public void setName(String name) {
        if (store != null) {
            store.setName(name);
        }
    }
}
