package app.button.login;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.ui.util.ThemeManager;
import app.login.bridge.R;

/**
 * 「下一步」按钮样式类。
 */
public class PrimaryNextStepButton extends ButtonStyleBase {
    /**
     * 构造子，初始化「下一步」按钮样式。
     * 继承自 {@link ButtonStyleBase}，设定默认文字与背景。
     *
     * @param context 上下文环境，用于取得资源与主题
     */
    public PrimaryNextStepButton(Context context) {
        super(context);
    }

    /**
     * 回傳按鈕文字顏色：套用 ThemeManager 主題「文字顏色」
     */
    @Override
    public int getTextColor() {
        // Text color and background both come from ThemeManager, as in LoginRegisterButton, so
        // these buttons share one theme.
        return ThemeManager.getInstance().getButtonTextColor();
    }

    /**
         * 獲取「下一步」按鈕的字串資源 ID。
         *
         * @return 字串資源 ID，對應於「下一步」標籤
     */
    public int getLabelResId() {
        // ChecksumCompletedButton and FacebookChecksumButton override this to change only the
        // label.
        return R.string.login_checksum_nextstep;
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
        // 0 is the ButtonStyle value for no icon, and subclasses keep it.
        return 0;
    }
}
