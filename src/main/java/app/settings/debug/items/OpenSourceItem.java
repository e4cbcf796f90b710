package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The row that opens the third-party software notices. */
public class OpenSourceItem extends SettingItem {

    public static final int TYPE = 19;

    public OpenSourceItem(int imageRes, String title) {
        super(TYPE, imageRes, title, null, false);
    }
}
