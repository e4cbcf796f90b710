package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The row that checks whether a newer version of the app is out. */
public class UpdateCheckItem extends SettingItem {

    public static final int TYPE = 22;

    public UpdateCheckItem(int imageRes, String title) {
        super(TYPE, imageRes, title, null, false);
    }
}
