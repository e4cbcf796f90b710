package com.torlanix;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.torlanix.stub.ShopBackend;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.shell.core.storage.prefs.CookieStore;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's main thread and its real network threads run until the main thread has been quiet a while. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Returns once the main looper has been idle for 1.5 s, or after 20 s at most. A timeout does
     * not fail the caller.
     */
    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1_500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            // Moves the paused main looper's clock forward 100 ms so that delayed posts run. The
            // sleep gives network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Logs member {@code memberId} in as the login would: a session on the backend, its auth cookie in the app. */
    public static void logIn(ShopBackend backend, String token, long memberId) {
        // The sessions object is created on first use.
        if (!backend.data.has("sessions")) {
            backend.data.add("sessions", new JsonObject());
        }
        backend.data.getAsJsonObject("sessions").addProperty(token, memberId);
        // commit writes synchronously, so the cookie is in place before the next request.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("com.torlanix.cookie.auth", token).commit();
    }
}
