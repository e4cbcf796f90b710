package app.ui.util

import android.graphics.Color

/** Colours used when the theme template has none. */
object ThemeColors {
    @JvmStatic
    fun getDefaultColor() = Color.parseColor("#FF5353")
}
