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

    /**
     * Stays null until set. Until then, every getter returns its fallback.
     */
    var shopHomeTemplate: ShopHomeTemplate? = null

    /**
     * A value that Color.parseColor cannot read throws IllegalArgumentException; it does not fall
     * back.
     */
    private fun templateColor(key: String): Int? = shopHomeTemplate?.colors?.get(key)?.let { Color.parseColor(it) }

    /**
     * Here the fallback is a resource id, read through AppResourceHolder. The other getters take a
     * ready colour int.
     */
    fun getThemeColor(key: String, @ColorRes fallback: Int): Int =
        templateColor(key) ?: AppResourceHolder.getInstance().getResources().getColor(fallback, null)

    fun getThemeColor(@ColorInt fallback: Int): Int = templateColor(ThemeKeys.getSubTheme()) ?: fallback

    /**
     * Uses the main theme key; when the template has no such colour, the colour int fallback is
     * returned.
     */
    fun getMainThemeColor(@ColorInt fallback: Int, @ColorRes fallbackRes: Int): Int =
        templateColor(ThemeKeys.getMainTheme()) ?: fallback

    fun getSubThemeColor(@ColorInt fallback: Int, @ColorRes fallbackRes: Int): Int =
        templateColor(ThemeKeys.getSubTheme()) ?: fallback

    /** The main theme colour darkened for the status bar, or [fallback] when the theme has none. */
    fun getDarkenedColor(@ColorInt fallback: Int, @ColorRes darkenedRes: Int): Int {
        val main = templateColor(ThemeKeys.getMainTheme()) ?: return fallback
        val hsv = FloatArray(3)
        Color.colorToHSV(main, hsv)
        // Only the value (brightness) is cut to 80%, e.g. 1.0 to 0.8; hue and saturation stay.
        // HSVToColor returns an opaque colour.
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    fun getDialogButtonColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getTagColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getBadgeColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    fun getSelectedTextColor(): Int = getThemeColor(ThemeColors.getDefaultColor())

    /** The colour of a chosen item (a selected tab), the shop's sub theme colour when the theme has one. */
    fun getAccentColor(@ColorInt fallback: Int): Int = getThemeColor(fallback)

    /** The colour of an item not chosen (a tab's text), the theme's "normal" colour when it has one. */
    fun getNormalColor(@ColorInt fallback: Int): Int = templateColor("normal") ?: fallback

    /** [color] in the shop's sub theme colour when the theme has one. */
    fun applyTheme(@ColorInt color: Int): Int = getThemeColor(color)

    fun getPriceColor(@ColorInt fallback: Int): Int = templateColor("price") ?: fallback

    fun getSuggestPriceColor(@ColorInt fallback: Int): Int = templateColor("suggestPrice") ?: fallback

    /** Tints an add-to-cart button with the shop's sub theme colour. */
    fun applyAddShoppingCartButtonTheme(button: android.widget.TextView) {
        // Without a sub theme colour, the button's text colour is left as it was.
        templateColor(ThemeKeys.getSubTheme())?.let { button.setTextColor(it) }
    }

    /** A themed button's text: white on the shop's sub theme colour. */
    fun getButtonTextColor(): Int = Color.WHITE

    /** A themed button's background: the shop's sub theme colour. */
    fun getButtonBackground(context: android.content.Context): android.graphics.drawable.Drawable =
        android.graphics.drawable.ColorDrawable(getThemeColor(ThemeKeys.getSubTheme(), app.shell.R.color.default_sub_theme_color))

    /** Gives [button] the themed background and text colour. */
    fun applyButtonTheme(button: android.widget.Button) {
        button.background = getButtonBackground(button.context)
        button.setTextColor(getButtonTextColor())
    }

    companion object {
        /**
         * One shared instance, so a template set on it applies to every caller.
         */
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
