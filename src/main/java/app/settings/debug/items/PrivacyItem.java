package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The privacy row: opens the app's page of the system settings (permissions, notifications). */
public class PrivacyItem extends SettingItem {

    public static final int TYPE = 16;

    public PrivacyItem(int imageRes, String title) {
        super(TYPE, imageRes, title, null, false);
    }
}
