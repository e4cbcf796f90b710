package serialmode;

/**
 * Whether the app shows the serial of a page's error (its host, API and error codes; h.a.g.q.serial.SerialBuilder)
 * with the error: switched in the settings screen's debug menu, for as long as the app runs.
 */
public final class SerialModeStore {

    private static final SerialModeStore INSTANCE = new SerialModeStore();

    public boolean enabled;

    private SerialModeStore() {
    }

    public static SerialModeStore getInstance() {
        return INSTANCE;
    }
}
