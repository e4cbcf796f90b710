package app.shell.core.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.graphql.api.GetCmsHeaderQuery;

/**
 * What the app remembers of the popup ad: the last ad's id, when it was last shown and how many more times it may
 * be shown.
 */
public class PopupAdPreferences {

    public static final String KEY_AD_ID = "com.torlanix.shareprefs.popup.ad.id";
    public static final String KEY_LAST_SHOW_TIME = "com.torlanix.shareprefs.popup.ad.last.show.time";
    public static final String KEY_SHOW_COUNT = "com.torlanix.shareprefs.popup.ad.show.count";

    private final SharedPreferences prefs;

    private PopupAdPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.torlanix.shareprefs.popup.ad", Context.MODE_PRIVATE);
    }

    public static PopupAdPreferences getInstance(Context context) {
        return new PopupAdPreferences(context);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getLastAdId() {
        return prefs.getString(KEY_AD_ID, "");
    }

    public void setAdId(String adId) {
        prefs.edit().putString(KEY_AD_ID, adId).apply();
    }

    public void setLastShown(long timeMillis) {
        prefs.edit().putLong(KEY_LAST_SHOW_TIME, timeMillis).apply();
    }

    public int getShownCount() {
        return prefs.getInt(KEY_SHOW_COUNT, 0);
    }

    public void setShownCount(int count) {
        prefs.edit().putInt(KEY_SHOW_COUNT, count).apply();
    }

    /** Starts the count of [ad] afresh: its id, and the number of times it may be shown (once when it does not say). */
    public void markShown(GetCmsHeaderQuery.PopupAd ad) {
        if (ad == null) {
            return;
        }
        Integer showCount = ad.getShowCount();
        prefs.edit()
                .putString(KEY_AD_ID, ad.getId())
                .putInt(KEY_SHOW_COUNT, showCount == null ? 1 : showCount)
                .apply();
    }
}
