/*
 * A settings-list row for the promotions e-mail switch, with TYPE 7 passed to SettingItem as its
 * row type.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The e-mail switch of promotions (pref_email_promotion). */
public class EmailPromotionItem extends SettingItem {

    public static final int TYPE = 7;

    public EmailPromotionItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
