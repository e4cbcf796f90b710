package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The referee row of a member who has one: the referee's store and name. */
public class RefereeItem extends SettingItem {

    public static final int TYPE = 23;

    public RefereeItem(int imageRes, String title, String summary) {
        super(TYPE, imageRes, title, summary, false);
    }
}
