/*
 * Sends errors to Crashlytics only outside debug builds. One shared instance is made lazily, and
 * it checks its enabled flag before each Crashlytics call. report simply forwards to
 * recordException.
 */
package app.shell.core.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.shell.core.config.AppConfig;

/**
 * Reports non-fatal errors to Crashlytics; switched off in debug builds.
 */
public class ErrorReporter {
    private static ErrorReporter instance;

    /**
     * Read once, when the instance is made, so this value holds for the rest of the process.
     */
    public final boolean enabled = !AppConfig.AppEnvironment.isDebug();

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public FirebaseCrashlytics getCrashlytics() {
        return FirebaseCrashlytics.getInstance();
    }

    public void setUserId(String userId) {
        if (enabled) {
            getCrashlytics().setUserId(userId);
        }
    }

    public void recordException(Exception exception) {
        if (enabled) {
            getCrashlytics().recordException(exception);
        }
    }

    public void report(Exception exception) {
        recordException(exception);
    }
}
