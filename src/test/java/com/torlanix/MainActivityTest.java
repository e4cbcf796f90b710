/*
 * Drives the main screen's startup dialogs against a backend stub whose JSON data each test edits
 * before launching the activity. One backend serves the whole class, and a deep copy of its first
 * data is kept. After each test, every top-level entry of that copy is written back, so edits to
 * those entries do not carry into the next test. Each test edits the data, launches MainActivity
 * through start(), finds the dialog by its message with shown(), clicks its positive button, and
 * checks the result: the login cookie cleared, a store page opened, or the activity finishing.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.stub.ShopBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's startup dialogs, from the backend replacement's data (seeded again after each test). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static ShopBackend backend;
    private static JsonObject seed;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
        // The copy is taken before any test runs, so it holds the stub's own data; reseed()
        // restores from it.
        seed = backend.data.deepCopy();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void reseed() {
        // Each entry is deep-copied again on the way back, so backend.data never shares objects
        // with the seed and later tests edit nothing of it. Only keys present in the seed are
        // rewritten; a top-level key a test adds stays.
        seed.entrySet().forEach(entry -> backend.data.add(entry.getKey(), entry.getValue().deepCopy()));
    }

    private static MainActivity start() throws InterruptedException {
        // Clearing the list before every launch lets one test call start() twice, as the
        // forced-logout test does, with each call starting as a fresh launch.
        app.shell.core.launch.AppLauncher.activities.clear(); // a new process
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup requests to the backend finish and their dialogs show before the caller
        // looks for them.
        AppRun.settle();
        return activity;
    }

    /** The shown dialog with this message (the coupon notice may show after it), or null. */
    private static AlertDialog shown(String message) {
        // Every dialog shown so far is scanned, not just the latest, because another dialog may
        // show after the one wanted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Dialogs without a message view are skipped, and contentEquals compares the shown
            // CharSequence as it is.
            if (text != null && message.contentEquals(text.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private JsonObject androidApp() {
        return backend.data.getAsJsonObject("apps").getAsJsonObject("Android");
    }

    @Test
    public void aMemberLoggedInBeforeAListedVersionIsLoggedOutOnConfirm() throws Exception {
        // the backend's own list names only 1.1.0, above the app's 1.0.0: nothing shows
        AppRun.logIn(backend, "force-logout-token", 1);
        start();
        assertNull(shown("For your account's safety, please log in again after this update."));

        // An entry for 1.0.0 matches the app's own version, so the second launch must show this
        // entry's message.
        JsonObject listed = new JsonObject();
        listed.addProperty("version", "1.0.0");
        listed.addProperty("message", "Please log in again.");
        backend.data.getAsJsonArray("forcedLogoutVersions").add(listed);
        start();
        // If no dialog has that message, shown() returns null and this line fails the test.
        shown("Please log in again.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // "" is authCookie()'s default for a missing key, so confirming must have removed the
        // stored login.
        assertEquals("", LoginScreens.authCookie());
    }

    @Test
    public void anAppBelowTheLatestVersionIsOfferedItsStorePage() throws Exception {
        // 1.1.0 is above the app's 1.0.0, which makes the update dialog show.
        androidApp().addProperty("latestVersion", "1.1.0");
        MainActivity activity = start();
        shown("A new version is out: update for a better shopping experience.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the store page by its market: URI for the shop's package.
        assertEquals("market://details?id=com.torlanix.shop.s014519", store.getDataString());
    }

    @Test
    public void aClosedShopSaysSoAndItsOkEndsTheApp() throws Exception {
        // With the Android app disabled in the backend data, startup shows the closed notice
        // instead of the main screen.
        androidApp().addProperty("enabled", false);
        MainActivity activity = start();
        shown("This shop is closed.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(activity.isFinishing());
    }
}
