/*
 * A switch row of the settings list, handing its image, title, summary and checked state to
 * SettingItem under TYPE 2.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The push switch of promotions (pref_promotion). */
public class PromotionItem extends SettingItem {

    public static final int TYPE = 2;

    public PromotionItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
