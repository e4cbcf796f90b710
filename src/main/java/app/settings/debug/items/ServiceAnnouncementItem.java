package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The service announcement row: opens the shop's service description. */
public class ServiceAnnouncementItem extends SettingItem {

    public static final int TYPE = 17;

    public ServiceAnnouncementItem(int imageRes, String title) {
        super(TYPE, imageRes, title, null, false);
    }
}
