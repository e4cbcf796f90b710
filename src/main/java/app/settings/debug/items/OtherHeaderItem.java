package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The title of the "other" section. */
public class OtherHeaderItem extends SettingItem {

    public static final int TYPE = 13;

    public OtherHeaderItem(String title) {
        super(TYPE, 0, title, null, false);
    }
}
