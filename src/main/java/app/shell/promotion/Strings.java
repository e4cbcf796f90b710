package app.shell.promotion;

import app.shell.core.R;

/** String ids of the promotion condition texts. */
public final class Strings {

    public static final int strings_promote_total_qty_discount_price = R.string.strings_promote_total_qty_discount_price;
    public static final int strings_promote_total_qty_discount_rate = R.string.strings_promote_total_qty_discount_rate;
    public static final int strings_promote_total_price_discount_price = R.string.strings_promote_total_price_discount_price;
    public static final int strings_promote_total_price_discount_rate = R.string.strings_promote_total_price_discount_rate;
    public static final int strings_promote_one_dollar_discount_rate = R.string.strings_promote_one_dollar_discount_rate;

    private Strings() {
    }
}
