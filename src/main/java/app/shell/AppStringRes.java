package app.shell;

/** String resource ids used by the app's code, backed by the generated R. */
public final class AppStringRes {

    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;

    private AppStringRes() {
    }
}
