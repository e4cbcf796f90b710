package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The push switch of answers to the member's questions (pref_serv_reply). */
public class QaItem extends SettingItem {

    public static final int TYPE = 1;

    public QaItem(int imageRes, String title, String summary, boolean checked) {
        super(TYPE, imageRes, title, summary, checked);
    }
}
