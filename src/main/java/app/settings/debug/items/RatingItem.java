package app.settings.debug.items;

import app.shell.settings.model.SettingItem;

/** The row that asks the user to rate the app. */
public class RatingItem extends SettingItem {

    public static final int TYPE = 21;

    public RatingItem(int imageRes, String title, String summary) {
        super(TYPE, imageRes, title, summary, false);
    }
}
