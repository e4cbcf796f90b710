package app.shell;

/** Drawable resource ids used by the app's code, backed by the generated R. */
public final class DrawableRes2 {

    public static final int bg_member_progress = R.drawable.bg_member_progress;
    public static final int bg_null_category = R.drawable.bg_null_category;
    public static final int btn_item_addtocart = R.drawable.btn_item_addtocart;
    public static final int btn_item_soldout = R.drawable.btn_item_soldout;
    public static final int btn_sku = R.drawable.btn_sku;
    public static final int btn_sku_disabled = R.drawable.btn_sku_disabled;
    public static final int logo_nav = R.drawable.logo_nav;

    private DrawableRes2() {
    }
}
