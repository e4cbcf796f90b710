/*
 * A settings-list row for the order-updates e-mail switch, with TYPE 9 passed to SettingItem as
 * its row type.
 */
package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The e-mail switch of order updates (pref_email_trades_order). */
public class EmailTradesOrderItem extends SettingItem {

    public static final int TYPE = 9;

    public EmailTradesOrderItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
