package app.shell;

/** Layout resource ids used by the app's code, backed by the generated R. */
public final class LayoutIds {

    public static final int invite_code_rule_list_item = R.layout.invite_code_rule_list_item;
    public static final int service_description_child_view = R.layout.service_description_child_view;
    public static final int service_description_head_view = R.layout.service_description_head_view;
    public static final int service_description_layout = R.layout.service_description_layout;
    public static final int settings_fragment = R.layout.settings_fragment;

    private LayoutIds() {
    }
}
