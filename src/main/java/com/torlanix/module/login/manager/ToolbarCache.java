/*
 * Holds one shared ToolbarControl in a singleton created on first use.
 */
package com.torlanix.module.login.manager;

import app.callback.ToolbarControl;

/**
 * ToolbarCache
 * 登入頁工具列快取，使用單例模式；登入頁的宿主放入它的 ToolbarControl。
 */
public class ToolbarCache {
    public static volatile ToolbarCache instance;
    public ToolbarControl toolbarControl;

    public static ToolbarCache getInstance() {
        // Double-checked locking: volatile makes the unlocked read see a fully built instance, and
        // the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (ToolbarCache.class) {
                if (instance == null) {
                    instance = new ToolbarCache();
                }
            }
        }
        return instance;
    }
}
