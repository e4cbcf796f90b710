package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The row that clears the image and HTTP caches. */
public class ClearTempItem extends SettingItem {

    public static final int TYPE = 18;

    public ClearTempItem(int imageRes, String title) {
        super(TYPE, imageRes, title, null, false);
    }
}
