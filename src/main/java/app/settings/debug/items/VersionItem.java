/*
 * A text row handed to SettingItem with TYPE 20, its summary, and checked always false.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The app's version row. */
public class VersionItem extends SettingItem {

    public static final int TYPE = 20;

    public VersionItem(int imageRes, String title, String summary) {
        super(TYPE, imageRes, title, summary, false);
    }
}
