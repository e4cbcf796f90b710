package app.button.login;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.button.ButtonStyle;
import app.core.module.login.R;

/**
 * 第三方登入按鈕。
 * 實作 ButtonStyle，提供背景、文字顏色與標籤。
 */
public class ThirdPartyLoginButton implements ButtonStyle {
    /**
     * Both fields are final. The label is returned exactly as given, with no resource lookup, so a
     * null or empty label is passed straight through.
     */
    public final Context context;
    /**
     * 按鈕顯示文字
     */
    public final String label;

    /**
     * 建構子，初始化 context 與標籤文字
     * @param context 上下文
     * @param label 按鈕顯示文字
     */
    public ThirdPartyLoginButton(Context context, String label) {
        // 初始化 context
        this.context = context;
        // 初始化 label
        this.label = label;
    }

    /**
     * 回傳按鈕文字顏色：使用白色文字
     */
    @Override
    public int getTextColor() {
        // Resource IDs in this class come from app.core.module.login, not from app.login.bridge
        // like the other login buttons.
        return context.getResources().getColor(R.color.cms_color_white);
    }

    /**
     * 回傳按鈕顯示文字
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * 設定 Button 背景：
     * 採用第三方登入專用 Drawable
     */
    @Override
    public Drawable getBackground() {
        // 使用背景資源
        return context.getDrawable(R.drawable.bg_login_thirdparty_btn);
    }

    /**
     * 不使用圖示，回傳 0
     */
    @Override
    public int getIcon() {
        // 無圖示
        return 0;
    }
}
