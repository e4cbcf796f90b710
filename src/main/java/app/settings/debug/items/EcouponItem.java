package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The push switch of new e-coupons (pref_ecoupon). */
public class EcouponItem extends SettingItem {

    public static final int TYPE = 5;

    public EcouponItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
