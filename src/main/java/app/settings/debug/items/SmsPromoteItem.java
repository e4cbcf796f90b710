/*
 * A switch row of the settings list, handing its image, title, summary and checked state to
 * SettingItem under TYPE 10.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The SMS switch of promotions (pref_sms_promote). */
public class SmsPromoteItem extends SettingItem {

    public static final int TYPE = 10;

    public SmsPromoteItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
