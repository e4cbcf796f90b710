package app.core.debug;

/** One entry of the settings screen's hidden debug menu: its id, which picks the action, and the label shown. */
public class DebugSettingItem {

    public final int id;
    public final String title;

    public DebugSettingItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
