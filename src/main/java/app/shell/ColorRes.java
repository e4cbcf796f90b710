package app.shell;

/** Colour resource ids used by the app's code, backed by the generated R. */
public final class ColorRes {

    public static final int cms_color_black = R.color.cms_color_black;
    public static final int cms_color_black_20 = R.color.cms_color_black_20;
    public static final int cms_color_black_40 = R.color.cms_color_black_40;
    public static final int cms_color_regularBlue = R.color.cms_color_regularBlue;
    public static final int cms_color_regularRed = R.color.cms_color_regularRed;
    public static final int cms_color_white = R.color.cms_color_white;
    public static final int dark_sky_blue = R.color.dark_sky_blue;
    public static final int default_main_theme_color = R.color.default_main_theme_color;
    public static final int default_sub_theme_color = R.color.default_sub_theme_color;
    public static final int font_price = R.color.font_price;

    private ColorRes() {
    }
}
