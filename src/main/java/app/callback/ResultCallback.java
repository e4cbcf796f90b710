package app.callback;

/**
 * 結果回調接口。
 * 用於顯示或隱藏請求進行中的載入畫面。
 */
public interface ResultCallback {
    /**
     * 請求開始時顯示載入畫面
     */
    void showProgress();

    /**
     * 請求結束時隱藏載入畫面
     */
    void hideProgress();
}
