package com.torlanix;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's main thread and its real network threads run until the main thread has been quiet a while. */
public final class AppRun {
    private AppRun() {
    }

    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1_500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
