package app.button.login;

import android.content.Context;

import androidx.annotation.StringRes;

import app.button.ButtonStyle;

/**
 * 通用按钮样式基底类。
 * 用於快取字串資源，子類僅需提供 LabelResId、顏色與背景。
 */
public abstract class ButtonStyleBase implements ButtonStyle {
    public final Context context;
    public final String label;

    /**
     * 建構子：快取 context 並從 LabelResId 初始化 label。
     *
     * @param context    傳入的 Context，用於取圖與顏色
     */
    public ButtonStyleBase(Context context) {
        this.context = context;
        this.label = context.getString(getLabelResId());
    }

    /**
     * 提供按鈕顯示文字對應的字串資源 ID。
     *
     * @return 字串資源 ID
     */
    @StringRes
    public abstract int getLabelResId();

    @Override
    public String getLabel() {
        return label;
    }
}
