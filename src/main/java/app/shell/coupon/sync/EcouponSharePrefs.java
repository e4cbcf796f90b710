package app.shell.coupon.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Where the coupon check keeps its state, in the app's default preferences (where the main screen also resets the
 * share flag): {@code com.ecouponshare.broadcast}, whether the app was opened by a shared e-coupon link;
 * {@code com.ecouponshare.last.trigger}, when the coupons were last checked; and the coupons already seen.
 */
public class EcouponSharePrefs {

    public static final String KEY_LAST_TRIGGER = "com.ecouponshare.last.trigger";
    public static final String KEY_KNOWN_COUPONS = "com.ecouponshare.known.coupons";

    public final SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    public EcouponSharePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
