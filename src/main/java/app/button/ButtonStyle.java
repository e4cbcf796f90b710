package app.button;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

/**
 * 通用按钮样式接口。
 * 定义按钮的背景、文字颜色、标签和图标等基本属性，所有按钮实现需实现此接口。
 */
public interface ButtonStyle {
    /**
     * 获取按钮背景 Drawable。
     *
     * @return 按钮背景
     */
    Drawable getBackground();

    /**
     * 获取按钮文字颜色。
     *
     * @return 文字颜色（ARGB 形式）
     */
    int getTextColor();

    /**
     * 获取按钮标签文字。
     *
     * @return 按钮标签字符串
     */
    String getLabel();

    /**
     * 获取按钮图标资源 ID。
     * 若不需要图标，请返回 0。
     *
     * @return 图标对应的资源 ID
     */
    @DrawableRes
    int getIcon();
}
