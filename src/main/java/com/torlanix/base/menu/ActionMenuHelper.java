package com.torlanix.base.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.torlanix.base.menu.reloadview.ReloadActionProvider;

/** Puts the app's menu actions in a page's toolbar menu. */
public final class ActionMenuHelper {

    /** A menu item that was added, with the provider of its action view. */
    public static final class AddedItem {
        public final MenuItem menuItem;
        private final ActionProvider actionProvider;

        AddedItem(MenuItem menuItem, ActionProvider actionProvider) {
            this.menuItem = menuItem;
            this.actionProvider = actionProvider;
        }

        public ActionProvider getActionProvider() {
            return actionProvider;
        }
    }

    private ActionMenuHelper() {
    }

    /** Adds {@code action} to {@code menu}, shown in the toolbar. */
    public static AddedItem addMenuItem(Activity activity, Menu menu, MenuAction action) {
        MenuItem item = menu.add(Menu.NONE, action.ordinal() + 1, Menu.NONE, action.name());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        ActionProvider provider = null;
        if (action == MenuAction.Reload) {
            provider = new ReloadActionProvider(activity);
            MenuItemCompat.setActionProvider(item, provider);
        }
        return new AddedItem(item, provider);
    }
}
