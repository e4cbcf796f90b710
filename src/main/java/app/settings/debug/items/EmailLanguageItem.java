package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The e-mail language row: the name of the language the member's e-mails are written in. */
public class EmailLanguageItem extends SettingItem {

    public static final int TYPE = 14;

    public EmailLanguageItem(String title) {
        super(TYPE, 0, title, null, false);
    }
}
