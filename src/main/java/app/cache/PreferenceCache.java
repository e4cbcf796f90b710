/*
 * Singleton front for preference reads and writes that forwards each one to the AppWebRouter held
 * in the public store field. Until store is assigned, reads return fallbacks (a null token, a shop
 * id of -1) and writes are silently dropped. store must therefore be set before these values are
 * relied on.
 */
package app.cache;

import app.main.module.login.contract.AppWebRouter;

/**
 * PreferenceCache
 * 偏好設定快取管理器，使用單例模式，並透過 AppWebRouter 提供資料。
 * 所有資料都從 store 即時取得，不快取在本地。
 */
public class PreferenceCache {
    public static volatile PreferenceCache instance;
    public String value = "";
    public String accessToken = "";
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

    /**
     * Returns null rather than throwing when no store is set, so callers must handle a missing
     * token.
     */
    public String getFacebookAccessToken() { return  store != null ? store.getFacebookAccessToken() : null; }

    public int getShopId() {
        // Returns -1 when no store is set.
        return store != null ? store.getShopId() : -1;
    }

    public void setCountryCode(String countryCode) {
        // Without a store, the country code is discarded rather than kept for later. setCellPhone
        // below behaves the same way.
        if (store != null) {
            store.saveCountryCode(countryCode);
        }
    }

    public void setCellPhone(String cellPhone) {
        if (store != null) {
            store.saveCellPhone(cellPhone);
        }
    }
}
