/*
 * A settings-list row for the price-drop e-mail switch, with TYPE 8 passed to SettingItem as its
 * row type.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The e-mail switch of price drops (pref_email_price_drop). */
public class EmailPriceDropItem extends SettingItem {

    public static final int TYPE = 8;

    public EmailPriceDropItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
