package app.settings.debug.items;

import app.shell.settings.model.PlainSettingItem;

/** Empty space between two sections of the settings list. */
public class SpacerItem extends PlainSettingItem {

    public static final int TYPE = 15;

    public SpacerItem() {
        super(TYPE);
    }
}
