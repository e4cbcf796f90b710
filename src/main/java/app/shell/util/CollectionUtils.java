/*
 * Gathers static shell helpers that work on the platform and the shop's config. The link path runs
 * through openLink, which first offers an ACTION_VIEW intent only to this app's own package and,
 * when no screen here resolves it, hands the address to openUrl for any browsable app.
 * canOpenInApp decides, without opening anything, whether an address counts as the app's own.
 * Cookie helpers read the stored login value or write into the WebView's CookieManager and flush
 * it, and parseQueryString turns a link's query into an ordered map. The only instance state is
 * the eager singleton, and userAgent is a static slot callers may fill.
 */
package app.shell.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.torlanix.invitecode.detail.InviteCodeDetailFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.route.FragmentRoute;
import app.shell.core.config.AppConfig;
import app.shell.core.storage.prefs.CookieStore;

/**
 * Small shell helpers: the request cookie and user agent, network and Play services state, web cookies,
 * and opening pages and links.
 */
public final class CollectionUtils {

    private static final String TAG = "CollectionUtils";

    /**
     * Created at class load, so getInstance needs no locking and always returns this one object.
     */
    private static final CollectionUtils INSTANCE = new CollectionUtils();

    /** Built once by {@link #buildUserAgent(Context)} and kept here. */
    public static String userAgent;

    private CollectionUtils() {
    }

    public static CollectionUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the shop's website, where its stores and ways of delivery are shown. */
    public void open(Activity activity) {
        if (activity == null) {
            return;
        }
        // Always https, built from the configured web host with no path.
        openLink(activity, "https://" + AppConfig.getWebServerHostName());
    }

    /** "" when no login cookie is stored. */
    public static String getCookie(Context context) {
        String auth = CookieStore.getInstance(context).prefs.getString("com.torlanix.cookie.auth", "");
        // The stored value is prefixed as a cookie pair, so a stored "abc" gives "auth=abc".
        return auth.isEmpty() ? "" : "auth=" + auth;
    }

    public static String buildUserAgent(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On NameNotFoundException versionName keeps "", giving "TorlaNixShopApp/ (Android
            // …)".
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Shape is "TorlaNixShopApp/<version> (Android <release>; <model>)", e.g. version 3.2 on
        // release 14 gives "TorlaNixShopApp/3.2 (Android 14; <model>)".
        return "TorlaNixShopApp/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        // A null context, a missing ConnectivityManager or no active network all count as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGooglePlayServiceAvailable(Context context) {
        // Any status other than SUCCESS, such as an update being needed, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static app.core.ui.navigation.target.NavigationTarget create(Class<?> target, android.os.Bundle args) {
        return new app.core.ui.navigation.target.NavigationTarget(target, args);
    }

    public static FragmentRoute promotionRoute(long promotionEngineId) {
        Bundle args = new Bundle();
        args.putLong(InviteCodeDetailFragment.ARG_PROMOTION_ID, promotionEngineId);
        return FragmentRoute.of(InviteCodeDetailFragment.class, args);
    }

    @SuppressWarnings("unchecked")
    public static FragmentRoute buildRoute(String className, Bundle args) {
        try {
            // The cast is unchecked, so only a missing class is turned into an
            // IllegalArgumentException here, with the original as its cause.
            return FragmentRoute.of((Class<? extends androidx.fragment.app.Fragment>) Class.forName(className), args);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No screen " + className, e);
        }
    }

    /** Empty when the item is null or empty. */
    public static List<String> singleToList(String item) {
        if (item == null || item.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(item);
    }

    /** Decoded, in their order; the first value wins for a repeated name. */
    public static Map<String, String> parseQueryString(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        if (url == null) {
            return result;
        }
        // No '?' means no query, so the map comes back empty but never null.
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        int end = url.indexOf('#', start);
        // A '#' fragment after the query is cut off, so "p?a=1#x" gives the query "a=1".
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // A pair without '=' keeps its name with an empty value, so "flag" maps to "".
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // Only the first occurrence is stored: "?a=1&b=%20&a=2" gives a="1", b=" ".
            if (!result.containsKey(name)) {
                result.put(name, value);
            }
        }
        return result;
    }

    private static String decode(String text) {
        try {
            // URLDecoder also turns '+' into a space, so "x+y" becomes "x y".
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the raw text
            // is kept instead of failing the whole parse.
            return text;
        }
    }

    /** Removes the WebView's session cookies. */
    public static void clearSession(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means the removal result is not reported; the context argument is not
        // used.
        cookieManager.removeSessionCookies(null);
        // flush writes the cookie change to persistent storage at once instead of waiting for the
        // WebView to do so.
        cookieManager.flush();
    }

    /** The traffic-source cookie tells the website where the visitor came from; {@code appId} is only logged. */
    public static void saveTrace(String url, String name, String value, Object appId, String path) {
        // A null value becomes empty and a null path becomes "/", so name "src" with both null
        // gives "src=; path=/".
        String cookie = name + "=" + (value == null ? "" : value) + "; path=" + (path == null ? "/" : path);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
        Log.d(TAG, "trace cookie for " + url + " (app " + appId + "): " + cookie);
    }

    public static void finishAll(Activity activity) {
        if (activity != null) {
            // finishAffinity closes this activity and every activity below it in the same task.
            activity.finishAffinity();
        }
    }

    public static void openSettingPage(Activity activity) {
        // Opens this app's own details page in system settings; activity must not be null here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no settings page", e);
        }
    }

    public static void clearCache(Context context) {
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, which stops the walk
        // quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recurse first so a directory is emptied before its own delete, because
                // File.delete fails on a non-empty directory.
                deleteContents(file);
            }
            // The cache directory itself stays; only what is inside it is removed.
            if (!file.delete()) {
                Log.w(TAG, "could not delete " + file);
            }
        }
    }

    /** In the app when it can. */
    public static void openSalePage(Activity activity, long salePageId) {
        if (activity == null) {
            return;
        }
        openLink(activity, "https://" + AppConfig.getWebServerHostName() + "/SalePage/Index/" + salePageId);
    }

    /** A link with the app's own scheme or a page of the shop's website, unless {@code external}. */
    public static boolean canOpenInApp(String url, boolean external) {
        if (external || url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (scheme.equalsIgnoreCase(AppConfig.appScheme.getValue())) {
            return true;
        }
        return (scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))
                && AppConfig.getWebServerHostName().equalsIgnoreCase(uri.getHost());
    }

    /** Falls back to the browser when none of the app's screens takes it. */
    public static void openInApp(FragmentActivity activity, String url) {
        openLink(activity, url);
    }

    private static void openLink(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to this package means resolveActivity finds only the app's own
        // screens, never a browser.
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // newTask is false here because the caller is an Activity.
            openUrl(activity, url, false);
        }
    }

    /** The browser or the app that handles it. */
    public static void openUrl(Context context, String url, boolean newTask) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so it is added then even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handling the address is logged rather than thrown, so callers never see a
            // failure.
            Log.w(TAG, "nothing opens " + url, e);
        }
    }
}
