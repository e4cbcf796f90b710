package app.settings;

import app.shell.R;

/** Drawable resource ids used by the app's code, backed by the generated R. */
public final class DrawableIds {

    public static final int icon_common_clean = R.drawable.icon_common_clean;
    public static final int icon_common_currentversion = R.drawable.icon_common_currentversion;
    public static final int icon_common_opensource = R.drawable.icon_common_opensource;
    public static final int icon_common_pricedrop = R.drawable.icon_common_pricedrop;
    public static final int icon_common_privacy = R.drawable.icon_common_privacy;
    public static final int icon_common_progress = R.drawable.icon_common_progress;
    public static final int icon_common_qa = R.drawable.icon_common_qa;
    public static final int icon_common_rate = R.drawable.icon_common_rate;
    public static final int icon_common_recommend = R.drawable.icon_common_recommend;
    public static final int icon_common_sale = R.drawable.icon_common_sale;
    public static final int icon_common_service = R.drawable.icon_common_service;
    public static final int icon_ecoupon_price = R.drawable.icon_ecoupon_price;
    public static final int icon_upgrade = R.drawable.icon_upgrade;

    private DrawableIds() {
    }
}
