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
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Small helpers shared by the shell: the request cookie and user agent, the network and Play services state, web
 * cookies, and opening pages and links.
 */
public final class CollectionUtils {

    private static final String TAG = "CollectionUtils";

    private static final CollectionUtils INSTANCE = new CollectionUtils();

    /** The user agent, built once by {@link #buildUserAgent(Context)} and kept here. */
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
        openLink(activity, "https://" + AppConfig.getWebServerHostName());
    }

    /** The Cookie header value for the stored login cookie, or "" when there is none. */
    public static String getCookie(Context context) {
        String auth = CookieStore.getInstance(context).prefs.getString("com.torlanix.cookie.auth", "");
        return auth.isEmpty() ? "" : "auth=" + auth;
    }

    /** A fresh copy of the request cookie, read again from the store: the same as {@link #getCookie(Context)}. */
    public static String copyOf(Context context) {
        return getCookie(context);
    }

    public static String buildUserAgent(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "TorlaNixShopApp/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Whether the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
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
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Whether the user lets the app show notifications. */
    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A {@link Lazy} that runs {@code initializer} on first use. */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /** The navigation target for the screen {@code target} with the arguments {@code args}. */
    public static app.core.ui.navigation.target.DefaultLogger create(Class<?> target, android.os.Bundle args) {
        return new app.core.ui.navigation.target.DefaultLogger(target, args);
    }

    /** The page of the invite promotion {@code promotionEngineId}: its detail, rules and rewards. */
    public static FragmentRoute promotionRoute(long promotionEngineId) {
        Bundle args = new Bundle();
        args.putLong(InviteCodeDetailFragment.ARG_PROMOTION_ID, promotionEngineId);
        return FragmentRoute.of(InviteCodeDetailFragment.class, args);
    }

    /** The route to the screen of the fragment class {@code className} with {@code args}. */
    @SuppressWarnings("unchecked")
    public static Object buildRoute(String className, Bundle args) {
        try {
            return FragmentRoute.of((Class<? extends androidx.fragment.app.Fragment>) Class.forName(className), args);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No screen " + className, e);
        }
    }

    /** A list of the one item, or an empty list when it is null or empty. */
    public static List<String> singleToList(String item) {
        if (item == null || item.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(item);
    }

    /** The query parameters of {@code url}, decoded, in their order; the first value wins for a repeated name. */
    public static Map<String, String> parseQueryString(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        if (url == null) {
            return result;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!result.containsKey(name)) {
                result.put(name, value);
            }
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Ends the web session: the WebView's session cookies are removed. */
    public static void clearSession(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();
    }

    /**
     * Stores the traffic-source cookie {@code name=value} for the web pages under {@code url} and {@code path}, so
     * the shop's website knows where the visitor came from; {@code appId} names the app that set it, in the log.
     */
    public static void saveTrace(String url, String name, String value, Object appId, String path) {
        String cookie = name + "=" + (value == null ? "" : value) + "; path=" + (path == null ? "/" : path);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
        Log.d(TAG, "trace cookie for " + url + " (app " + appId + "): " + cookie);
    }

    /** Finishes the activity and every activity below it in its task. */
    public static void finishAll(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    /** Opens the system settings page of this app (permissions, notifications, storage). */
    public static void openSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no settings page", e);
        }
    }

    /** Deletes everything in the app's cache folder. */
    public static void clearCache(Context context) {
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                Log.w(TAG, "could not delete " + file);
            }
        }
    }

    /** Opens the sale page {@code salePageId} of the shop's website, in the app when it can. */
    public static void openSalePage(Activity activity, long salePageId) {
        if (activity == null) {
            return;
        }
        openLink(activity, "https://" + AppConfig.getWebServerHostName() + "/SalePage/Index/" + salePageId);
    }

    /**
     * Whether the app itself can open {@code url}: a link with the app's own scheme, or a page of the shop's website,
     * unless the link is to be opened outside the app ({@code external}).
     */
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

    /** Opens {@code url} with the app's own screens; when none of them takes it, in the browser. */
    public static void openInApp(FragmentActivity activity, String url) {
        openLink(activity, url);
    }

    private static void openLink(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            openUrl(activity, url, false);
        }
    }

    /** Opens {@code url} outside the app (the browser or the app that handles it), in a new task if asked. */
    public static void openUrl(Context context, String url, boolean newTask) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + url, e);
        }
    }
}
