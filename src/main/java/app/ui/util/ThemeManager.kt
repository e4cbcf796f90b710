package app.ui.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import app.shell.resource.AppResourceHolder
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate

/**
 * The shop's theme colours from its [ShopHomeTemplate]; each getter falls back to the colour it is given.
 */
class ThemeManager {

    var shopHomeTemplate: ShopHomeTemplate? = null

    private fun templateColor(key: String): Int? = shopHomeTemplate?.colors?.get(key)?.let { Color.parseColor(it) }

    fun getThemeColor(key: String, @ColorRes fallback: Int): Int =
        templateColor(key) ?: AppResourceHolder.getInstance().getResources().getColor(fallback, null)

    fun getThemeColor(@ColorInt fallback: Int): Int = templateColor(ThemeKeys.getSubTheme()) ?: fallback

    fun getMainThemeColor(@ColorInt fallback: Int, @ColorRes fallbackRes: Int): Int =
        templateColor(ThemeKeys.getMainTheme()) ?: fallback

    fun getSubThemeColor(@ColorInt fallback: Int, @ColorRes fallbackRes: Int): Int =
        templateColor(ThemeKeys.getSubTheme()) ?: fallback

    /** The main theme colour darkened for the status bar, or [fallback] when the theme has none. */
    fun getDarkenedColor(@ColorInt fallback: Int, @ColorRes darkenedRes: Int): Int {
        val main = templateColor(ThemeKeys.getMainTheme()) ?: return fallback
        val hsv = FloatArray(3)
        Color.colorToHSV(main, hsv)
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    fun getDialogButtonColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getTagColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getBadgeColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getSelectedTextColor(): Int = getThemeColor(ThemeColors.getDefaultColor())

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
