package app.ui.util

/** The keys of the theme template's colours. */
object ThemeKeys {
    @JvmStatic
    fun getMainTheme() = "mainTheme"

    @JvmStatic
    fun getSubTheme() = "subTheme"

    @JvmStatic
    fun actionBarTextKey() = "actionBarText"

    @JvmStatic
    fun actionBarBackgroundKey() = "actionBarBackground"
}
