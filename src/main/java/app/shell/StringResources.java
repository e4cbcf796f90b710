package app.shell;

/** String resource ids used by the app's code, backed by the generated R. */
public final class StringResources {

    public static final int notice = R.string.notice;
    public static final int offline_network_disable_msg = R.string.offline_network_disable_msg;
    public static final int ok = R.string.ok;

    private StringResources() {
    }
}
