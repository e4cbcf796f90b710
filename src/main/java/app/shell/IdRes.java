package app.shell;

/** View resource ids used by the app's code, backed by the generated R. */
public final class IdRes {

    public static final int action_hidden = R.id.action_hidden;
    public static final int actionbar_shop_text = R.id.actionbar_shop_text;
    public static final int actionbar_toggle_btn = R.id.actionbar_toggle_btn;
    public static final int activity_main_root_view = R.id.activity_main_root_view;
    public static final int activity_main_toolbar = R.id.activity_main_toolbar;
    public static final int bubble_hint_message = R.id.bubble_hint_message;
    public static final int content_frame = R.id.content_frame;
    public static final int dropdown_order = R.id.dropdown_order;
    public static final int floating_toolbox = R.id.floating_toolbox;
    public static final int invite_code_rule_list_text = R.id.invite_code_rule_list_text;
    public static final int main_icon = R.id.main_icon;
    public static final int memberzone_progressbar_current_condition = R.id.memberzone_progressbar_current_condition;
    public static final int memberzone_progressbar_layout = R.id.memberzone_progressbar_layout;
    public static final int memberzone_progressbar_title = R.id.memberzone_progressbar_title;
    public static final int memberzone_progressbar_upgrade_condition = R.id.memberzone_progressbar_upgrade_condition;
    public static final int memberzzone_progressbar_progress = R.id.memberzzone_progressbar_progress;
    public static final int progressbar = R.id.progressbar;
    public static final int ptr_layout = R.id.ptr_layout;
    public static final int recyclerview = R.id.recyclerview;
    public static final int referee_item_layout = R.id.referee_item_layout;
    public static final int referee_location_list_item_text = R.id.referee_location_list_item_text;
    public static final int referee_location_list_item_title = R.id.referee_location_list_item_title;
    public static final int retail_store_bubble_hint = R.id.retail_store_bubble_hint;
    public static final int salepage_awoo_tag_view = R.id.salepage_awoo_tag_view;
    public static final int salepage_list_filter_button = R.id.salepage_list_filter_button;
    public static final int salepage_list_orderby_button = R.id.salepage_list_orderby_button;
    public static final int salepage_list_radiogroup = R.id.salepage_list_radiogroup;
    public static final int salepage_list_tabbar = R.id.salepage_list_tabbar;
    public static final int salepagelist_empty_img = R.id.salepagelist_empty_img;
    public static final int service_description_addtomember = R.id.service_description_addtomember;
    public static final int service_description_child_des = R.id.service_description_child_des;
    public static final int service_description_child_head = R.id.service_description_child_head;
    public static final int service_description_child_ref = R.id.service_description_child_ref;
    public static final int service_description_head = R.id.service_description_head;
    public static final int service_description_memberzone = R.id.service_description_memberzone;
    public static final int service_description_receive = R.id.service_description_receive;
    public static final int service_description_shoppingcart = R.id.service_description_shoppingcart;
    public static final int setting_item_checkbox = R.id.setting_item_checkbox;
    public static final int setting_item_email_lang_title = R.id.setting_item_email_lang_title;
    public static final int setting_item_imageview = R.id.setting_item_imageview;
    public static final int setting_item_summary_textview = R.id.setting_item_summary_textview;
    public static final int setting_item_title_textview = R.id.setting_item_title_textview;
    public static final int settings_recyclerview = R.id.settings_recyclerview;
    public static final int shop_brand_bottom = R.id.shop_brand_bottom;
    public static final int shop_brand_view = R.id.shop_brand_view;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int touch_detect_container = R.id.touch_detect_container;
    public static final int trace_addshoppingcart = R.id.trace_addshoppingcart;
    public static final int trace_delete = R.id.trace_delete;
    public static final int trace_info_price = R.id.trace_info_price;
    public static final int trace_info_suggest_price = R.id.trace_info_suggest_price;
    public static final int trace_normal_item_pic = R.id.trace_normal_item_pic;
    public static final int trace_normal_item_soldout = R.id.trace_normal_item_soldout;
    public static final int trace_salepage_list_item = R.id.trace_salepage_list_item;
    public static final int trace_title = R.id.trace_title;

    private IdRes() {
    }
}
