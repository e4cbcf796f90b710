package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The title of a section of the settings list. */
public class SectionHeaderItem extends SettingItem {

    public static final int TYPE = 11;

    public SectionHeaderItem(String title) {
        super(TYPE, 0, title, null, false);
    }
}
