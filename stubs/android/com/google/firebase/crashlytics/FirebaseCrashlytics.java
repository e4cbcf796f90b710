package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics, which Maven Central does not serve: a crash-reporting service, not rebuilt here.
 * It keeps the custom keys and user id in memory and writes recorded exceptions to the log.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, Object> customKeys = new LinkedHashMap<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal for user " + userId + " " + customKeys, throwable);
    }
}
