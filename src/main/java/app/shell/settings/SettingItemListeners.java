package app.shell.settings;

/** The listeners the settings rows report to. */
public final class SettingItemListeners {

    private SettingItemListeners() {
    }

    /** Told when the e-mail language row is tapped. */
    public interface Listener {
        void onClick();
    }
}
