package app.button.login;

import android.content.Context;
import app.login.bridge.R;


/**
 * 核對完成按鈕樣式類。
 * 僅覆寫 label 的文字資源。
 */
public class ChecksumCompletedButton extends PrimaryNextStepButton {
    /**
     * 构造函数，繼承父類邏輯
     * @param context 上下文環境，用於資源存取
     */
    public ChecksumCompletedButton(Context context) {
        super(context);
    }

    /**
     * 獲取「核對完成」的字串資源 ID。
     * @return 資源字串 ID，對應「資料核對完成」文字
     */
    @Override
    public int getLabelResId() {
        // Only the label changes here; background, theme text color and the absent icon all come
        // from PrimaryNextStepButton.
        return R.string.login_fb_checksum_completed;
    }
}
