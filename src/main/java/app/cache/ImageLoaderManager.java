/*
 * Holds one shared ImageCallback that callers set and read through a singleton created on first
 * use.
 */
package app.cache;

import app.callback.ImageCallback;

/**
 * ImageLoaderManager
 * 圖片載入快取管理器，使用單例模式，並透過 ImageCallback 載入圖片。
 */
public class ImageLoaderManager {
    public static volatile ImageLoaderManager instance;
    public ImageCallback callback;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            // The second null check under the lock keeps two threads that both saw null from each
            // creating an instance.
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }
}
