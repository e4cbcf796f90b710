package app.shell.settings.model;

/** A row of the settings list that shows nothing of its own and does nothing (a spacer). */
public class PlainSettingItem extends SettingItem {

    public PlainSettingItem(int type) {
        super(type, 0, null, null, false);
    }
}
