/*
 * Keeps one shared LoginNavigation in a singleton; navigator stays null until a caller sets it.
 */
package app.cache;

import app.main.module.login.contract.LoginNavigation;

/**
 * NavigateManager
 * 登入頁導覽快取管理器，使用單例模式，並透過 LoginNavigation 切換登入頁或在登入後前往下一頁。
 */
public class NavigateManager {
    /**
     * This is created when the class loads, so getInstance builds a new instance only if this
     * public field is set to null.
     */
    public static volatile NavigateManager instance = new NavigateManager();
    public LoginNavigation navigator;

    public static NavigateManager getInstance() {
        if (instance == null) {
            synchronized (NavigateManager.class) {
                if (instance == null) {
                    instance = new NavigateManager();
                }
            }
        }
        return instance;
    }
}
