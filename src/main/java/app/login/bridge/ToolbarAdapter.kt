/*
 * Controls the login activity's toolbar. The close and back icons are built as themed icon-text
 * drawables from string resources, colored with the sub-theme color. Logo and clearing calls are
 * skipped when the toolbar is null. Setting a navigation icon and enabling the custom action bar
 * require the toolbar and the support action bar to exist, because `!!` throws otherwise.
 */
package app.login.bridge

import app.ui.util.ThemeKeys
import app.ui.util.ThemeManager
import app.ui.util.ViewHelper
import app.callback.ToolbarControl
import com.torlanix.module.login.LoginMainActivity

class ToolbarAdapter(private val activity: LoginMainActivity) : ToolbarControl {

    override fun showCloseIcon() {
        setNavigationIconRes(R.string.icon_common_close)
    }

    override fun showBackIcon() {
        setNavigationIconRes(R.string.icon_common_back)
    }

    override fun enableCustomActionBar() {
        activity.supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    override fun showLogo() {
        // Uses the activity's `logoResId`, so that id must be a valid drawable resource.
        activity.toolbar?.logo = activity.resources.getDrawable(activity.logoResId)
    }

    override fun clearToolbarLogo() {
        activity.toolbar?.logo = null
    }

    override fun clearNavigationIcon() {
        activity.toolbar?.navigationIcon = null
    }

    private fun setNavigationIconRes(icon: Int) {
        // Only the context, icon text and color are given; the other parameters keep their defaults.
        val drawable = ViewHelper.createIconTextStateDrawable(activity, textRes = icon,
                color = ThemeManager.getInstance().getThemeColor(ThemeKeys.getSubTheme(), R.color.default_sub_theme_color))
        // Unlike the logo methods, this throws when the toolbar is null.
        activity.toolbar!!.navigationIcon = drawable
    }
}
