package app.core.toolbar

import androidx.appcompat.widget.Toolbar
import app.res.R
import app.ui.util.ThemeKeys
import app.ui.util.ThemeManager

/** Gives the app's toolbars the shop's theme. */
class ToolbarHelper private constructor() {

    /** Colours a toolbar: the theme's action bar background and text colours. */
    class Styler {
        fun apply(toolbar: Toolbar?) {
            toolbar ?: return
            val theme = ThemeManager.getInstance()
            toolbar.setBackgroundColor(theme.getThemeColor(ThemeKeys.actionBarBackgroundKey(), R.color.cms_color_white))
            toolbar.setTitleTextColor(theme.getThemeColor(ThemeKeys.actionBarTextKey(), R.color.cms_color_black_20))
        }
    }

    val styler = Styler()

    companion object {
        private val instance = ToolbarHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
