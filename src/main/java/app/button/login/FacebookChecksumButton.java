package app.button.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import app.login.bridge.R;


/**
 * Facebook 風格的資料核對完成按鈕樣式。
 */
public class FacebookChecksumButton extends PrimaryNextStepButton {
    /**
     * 建構子：繼承自 PrimaryNextStepButton
     * @param context Context 用於載入資源與字串
     */
    public FacebookChecksumButton(Context context) {
        super(context);
    }

    /**
     * Facebook login button 在背景上方顯示白色字
     */
    @Override
    public int getTextColor() {
        // White text replaces the theme text color inherited from PrimaryNextStepButton, to match
        // the Facebook background below.
        return context.getResources().getColor(R.color.cms_color_white);
    }

    /**
     * 取得 Facebook checksum 按鈕的文字資源 ID
     * @return 字串資源 ID
     */
    @Override
    public int getLabelResId() {
        // Same label as ChecksumCompletedButton; the two differ only in text color and background.
        return R.string.login_fb_checksum_completed;
    }

    /**
     * 取得此按鈕的背景 Drawable
     * @return Facebook 樣式背景 Drawable
     */
    @Override
    public Drawable getBackground() {
        // Facebook background drawable
        return context.getDrawable(R.drawable.bg_facebook_login_btn);
    }
}
