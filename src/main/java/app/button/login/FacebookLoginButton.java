package app.button.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import app.login.bridge.R;


/**
 * Facebook 登入按鈕類別。
 * 用於顯示 Facebook 第三方登入選項，提供對應文字、背景樣式與 icon。
 */
public class FacebookLoginButton extends ButtonStyleBase {

    /**
     * 建構式，初始化 Context 與預設顯示標籤
     * @param context 上下文，用於載入字串與圖片資源
     */
    public FacebookLoginButton(Context context) {
        super(context);
    }

    /**
     * Facebook login button 在背景上方顯示白色字
     */
    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.cms_color_white);
    }

    /**
     * 取得 Facebook 登入按鈕的顯示字串資源 ID
     * @return 字串資源 ID
     */
    @Override
    public int getLabelResId() {
        return R.string.login_main_fbbtn;
    }

    /**
     * 取得使用 Facebook 顏色樣式的背景
     * @return Drawable 樣式背景
     */
    @Override
    public Drawable getBackground() {
        // FacebookChecksumButton uses the same drawable without extending this class, so a change
        // to the Facebook look must be made in both places.
        return context.getDrawable(R.drawable.bg_facebook_login_btn);
    }

    /**
     * 取得 Facebook icon 圖示資源 ID
     * @return drawable 圖示資源 ID
     */
    @Override
    public int getIcon() {
        // FacebookPhoneCheckButton inherits this class and sets the icon back to 0.
        return R.drawable.ic_icon_login_fb;
    }
}
