package app.shell.base.menu

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import app.shell.R
import com.torlanix.base.menu.shareview.ShareActionProvider

/** Adds a screen's share menu item. */
object ShareMenuHelper {

    /** A share menu item and its action provider, which tells the screen's share listener. */
    class ShareMenuItem(val menuItem: MenuItem, val actionProvider: ShareActionProvider)

    @JvmStatic
    fun addMenuItem(activity: Activity, menu: Menu, type: ShareMenuType): ShareMenuItem {
        val item = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share_menu_title)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val provider = ShareActionProvider(activity)
        MenuItemCompat.setActionProvider(item, provider)
        return ShareMenuItem(item, provider)
    }
}
