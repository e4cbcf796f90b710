/*
 * Lets the host supply image loading by loading url into imageView.
 */
package app.callback;

import android.widget.ImageView;

/**
 * 圖片載入接口，設置圖片時由外部實作
 */
public interface ImageCallback {
    void setImage(String url, ImageView imageView);
}
