package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The push switch of price drops of favourites (pref_price_drop). */
public class PriceDropItem extends SettingItem {

    public static final int TYPE = 3;

    public PriceDropItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
