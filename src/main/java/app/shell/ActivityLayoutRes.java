package app.shell;

/** Layout resource ids used by the app's code, backed by the generated R. */
public final class ActivityLayoutRes {

    public static final int activity_main = R.layout.activity_main;

    private ActivityLayoutRes() {
    }
}
