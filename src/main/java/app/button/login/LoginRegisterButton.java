/*
 * Supplies the login/register entry button's look by implementing ButtonStyle directly instead of
 * extending ButtonStyleBase, so nothing is cached. Each getter resolves its value on every call:
 * the text colour and background come from the ThemeManager singleton, and the label comes from a
 * string resource. No icon is shown.
 */
package app.button.login;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.ui.util.ThemeManager;
import app.button.ButtonStyle;
import app.login.bridge.R;

/**
 * 登入 / 註冊入口按鈕。
 * 實作 ButtonStyle，提供背景、文字顏色與標籤。
 */
public class LoginRegisterButton implements ButtonStyle {
    public Context context;

    /**
     * @param context 用於取得字串與 Drawable 的 Context
     */
    public LoginRegisterButton(Context context) {
        this.context = context;
    }

    /**
     * 回傳按鈕文字顏色：套用 ThemeManager 主題「文字顏色」
     */
    @Override
    public int getTextColor() {
        return ThemeManager.getInstance().getButtonTextColor();
    }

    /**
     * 回傳「登入 / 註冊」文字
     */
    @Override
    public String getLabel() {
        // context is a public, non-final field, so this reads the label through whichever context
        // is assigned at call time, not only the one given to the constructor.
        return context.getString(R.string.login_main_login_and_register);
    }

    /**
     * 回傳按鈕背景：套用 ThemeManager 主題「背景色塊」
     */
    @Override
    public Drawable getBackground() {
        return ThemeManager.getInstance().getButtonBackground(context);
    }

    /**
     * 不需要圖示，回傳 0
     */
    @Override
    public int getIcon() {
        return 0;
    }
}
