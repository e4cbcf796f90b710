package app.shell;

/** Layout resource ids used by the app's code, backed by the generated R. */
public final class LayoutRes {

    public static final int actionbar_text_toggle = R.layout.actionbar_text_toggle;
    public static final int member_progress_layout = R.layout.member_progress_layout;
    public static final int referee_location_list_item = R.layout.referee_location_list_item;
    public static final int referee_location_list_item_title = R.layout.referee_location_list_item_title;
    public static final int salepage_list_main = R.layout.salepage_list_main;
    public static final int trace_salepage_list_item_layout = R.layout.trace_salepage_list_item_layout;

    private LayoutRes() {
    }
}
