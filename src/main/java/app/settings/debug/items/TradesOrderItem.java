package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The push switch of order updates (pref_trades_order). */
public class TradesOrderItem extends SettingItem {

    public static final int TYPE = 4;

    public TradesOrderItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
