package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The title of the e-mail notifications section. */
public class EmailNotifyHeaderItem extends SettingItem {

    public static final int TYPE = 12;

    public EmailNotifyHeaderItem(String title) {
        super(TYPE, 0, title, null, false);
    }
}
