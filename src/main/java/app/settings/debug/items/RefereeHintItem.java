package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The referee row of a member who has none yet. */
public class RefereeHintItem extends SettingItem {

    public static final int TYPE = 24;

    public RefereeHintItem(int imageRes, String title, String summary) {
        super(TYPE, imageRes, title, summary, false);
    }
}
