package app.shell;

/** Dimension resource ids used by the app's code, backed by the generated R. */
public final class DimenRes {

    public static final int small_margin_left = R.dimen.small_margin_left;
    public static final int small_margin_right = R.dimen.small_margin_right;
    public static final int xsmall_space = R.dimen.xsmall_space;

    private DimenRes() {
    }
}
