/*
 * Holds one process-wide ResultCallback and forwards show-progress and hide-progress requests to
 * it. Code that starts or ends a request can therefore toggle a loading display without a
 * reference to the screen. While no callback is set, nothing is shown or hidden.
 */
package app.cache;

import app.callback.ResultCallback;

/**
 * CallbackCache
 * 回調結果快取管理器，使用單例模式。
 * 提供 showProgress、hideProgress 統一呼叫 callback。
 */
public class CallbackCache {
    public static volatile CallbackCache instance;
    public ResultCallback callback;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance exists. The second check inside the lock stops two threads that both saw null
     * from building two instances.
     */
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
     * Invokes showProgress() on registered callback.
     */
    public void showProgress() {
        // callback is a public field assigned from outside, so this null check turns calls made
        // before registration into no-ops.
        if (callback != null) {
            callback.showProgress();
        }
    }

    /**
     * Invokes hideProgress() on registered callback.
     */
    public void hideProgress() {
        if (callback != null) {
            callback.hideProgress();
        }
    }

}
