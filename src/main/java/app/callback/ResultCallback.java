package app.callback;

/**
 * 結果回調接口。
 * 用於傳遞操作成功或失敗的回調。
 */
public interface ResultCallback {
    /**
     * 操作成功時調用
     */
    void onSuccess();

    /**
     * 操作失敗時調用
     */
    void onFailure();
}
