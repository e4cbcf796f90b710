/*
 * Saves a country code and a phone number through the AppWebRouter held by PreferenceCache, using
 * a singleton created on first use.
 */
package app.core.module.login.manager;

import app.cache.PreferenceCache;
import app.main.module.login.contract.AppWebRouter;

/**
 * LoginMainManager
 * 登入主畫面資料管理器，使用單例模式：登入完成後透過登入宿主保存會員的國碼與手機號碼，供下次登入帶入。
 */
public class LoginMainManager {
    private static volatile LoginMainManager instance;

    public static LoginMainManager getInstance() {
        if (instance == null) {
            synchronized (LoginMainManager.class) {
                if (instance == null) {
                    instance = new LoginMainManager();
                }
            }
        }
        return instance;
    }

    /**
     * The save is skipped when PreferenceCache has no store yet or the code is null, so a value
     * passed before the store is set is dropped.
     */
    public void setCountryCode(String countryCode) {
        AppWebRouter store = PreferenceCache.getInstance().store;
        if (store != null && countryCode != null) {
            store.saveCountryCode(countryCode);
        }
    }

    /**
     * The same rules apply as in setCountryCode: a missing store or a null number skips the save.
     */
    public void setCellPhone(String cellPhone) {
        AppWebRouter store = PreferenceCache.getInstance().store;
        if (store != null && cellPhone != null) {
            store.saveCellPhone(cellPhone);
        }
    }
}
