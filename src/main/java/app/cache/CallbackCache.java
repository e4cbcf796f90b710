package app.cache;

import app.callback.ResultCallback;

/**
 * CallbackCache
 * 回調結果快取管理器，使用單例模式。
 * 提供 notifySuccess、notifyFailure 統一呼叫 callback。
 */
public class CallbackCache {
    public static volatile CallbackCache instance;
    public ResultCallback callback;

    public static CallbackCache getInstance() {
        if (instance == null) {
            synchronized (CallbackCache.class) {
                if (instance == null) {
                    instance = new CallbackCache();
                }
            }
        }
        return instance;
    }

    /**
     * Invokes onSuccess() on registered callback.
     */
    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Invokes onFailure() on registered callback.
     */
    public void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
