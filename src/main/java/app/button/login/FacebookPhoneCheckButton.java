package app.button.login;

import android.content.Context;
import app.login.bridge.R;


/**
 * Facebook 手機驗證「下一步」按鈕
 * 繼承自 FacebookLoginButton，不顯示圖示
 */
public class FacebookPhoneCheckButton extends FacebookLoginButton {
    /**
     * 建構式（繼承自 FacebookLoginButton）
     * @param context Context
     */
    public FacebookPhoneCheckButton(Context context) {
        super(context);
    }

    /**
     * 回傳手機驗證「下一步」的文字資源 ID
     * @return 字串資源 ID
     */
    @Override
    public int getLabelResId() {
        return R.string.login_fb_phonecheck_nextstep;
    }

    /**
     * 不顯示圖示（覆寫設為 0）
     * @return icon 資源 ID，回傳 0 表示無圖示
     */
    @Override
    public int getIcon() {
        // 0 is the ButtonStyle value for no icon; the white text and Facebook background from
        // FacebookLoginButton stay.
        return 0;
    }
}
