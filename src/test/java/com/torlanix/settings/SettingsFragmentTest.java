/*
 * Drives the settings screen end to end under Robolectric. A deep link opens the main screen, the
 * settings list is measured and laid out so its rows exist as child views, and rows are then found
 * by their title text and clicked. One in-process backend replacement is started once for the
 * class and shared by every test, so data one test writes stays visible to the tests after it.
 * Tests that need member data log in first. The referee test imports openSettings and row, so
 * changing their signatures affects it too.
 */
package com.torlanix.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.servicedescription.ServiceDescriptionFragment;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shell.R;
import app.settings.core.data.update.UpdateCheckConfig;
import app.shell.SharedPreferenceStore;
import app.shell.core.data.update.UpdateInfo;
import app.shell.navigation.FragmentHostActivity;
import app.shell.navigation.FragmentRoute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as its route opens it in the main screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Started before the first test and stopped after the last, so its data carries over from one
     * test to the next.
     */
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Opens the settings screen through its route; answers its list, laid out. */
    public static RecyclerView openSettings() throws Exception {
        app.shell.core.launch.AppLauncher.activities.clear(); // each test is a new process
        // The intent's view URI is the settings route, and setup() takes the activity through
        // create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixref://routingSettingFragment"))).setup().get();
        // The content frame is only checked after AppRun.settle, so work the route started has had
        // its turn before the assertion.
        AppRun.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        RecyclerView list = activity.findViewById(R.id.settings_recyclerview);
        // A RecyclerView creates child views only on layout. Without this call getChildCount is
        // zero and row() finds nothing.
        layOut(list);
        return list;
    }

    public static void layOut(RecyclerView list) {
        // Uses a fixed 1080 by 8000 pixel box, tall enough that rows far down the list are laid
        // out as well, because row() only searches attached children and not the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /** The row of the list whose title is {@code title}, the {@code nth} such (0: the first). */
    public static View row(RecyclerView list, String title, int nth) {
        // Walks the attached children in layout order. A title that occurs more than once is told
        // apart by nth.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleView = row.findViewById(R.id.setting_item_title_textview);
            // nth is decremented only when the title matches. With nth 1 the first match is passed
            // over and the second is returned. Rows that have no title view are skipped.
            if (titleView != null && title.contentEquals(titleView.getText()) && nth-- == 0) {
                return row;
            }
        }
        // An AssertionError makes a missing row count as a test failure.
        throw new AssertionError("No row " + title);
    }

    public static boolean checked(View row) {
        // There is no null check, so calling this on a row without the checkbox id throws.
        return ((CheckBox) row.findViewById(R.id.setting_item_checkbox)).isChecked();
    }

    @Test
    public void theSwitchesShowTheBackendsSettingsAndATapSavesThere() throws Exception {
        // Logs member 1 in against the shared backend before the screen opens, so the switches
        // load that member's settings.
        AppRun.logIn(backend, "settings-test-token", 1);
        RecyclerView list = openSettings();

        // the member's e-mail settings come from the backend: price drops are off there
        View emailPriceDrop = row(list, "Price drops", 1);
        // Index 1 is used because the same title appears earlier in the list; the second
        // occurrence is the e-mail switch.
        assertFalse(checked(emailPriceDrop));
        assertTrue(checked(row(list, "Order updates", 1)));

        // The click saves through the backend. settle lets that finish, and layOut rebinds the
        // rows before the checkbox is read again.
        emailPriceDrop.performClick();
        AppRun.settle();
        layOut(list);

        // emailSettings is keyed by member id as a string. The click flipped this flag from false
        // to true.
        JsonObject saved = backend.data.getAsJsonObject("emailSettings").getAsJsonObject("1");
        assertTrue(saved.get("PriceDrop").getAsBoolean());
        // The row is looked up again rather than reusing emailPriceDrop, because a layout pass may
        // rebind or replace child views.
        assertTrue(checked(row(list, "Price drops", 1)));

        // a push switch goes to the device's push profile
        row(list, "Promotions", 0).performClick();
        AppRun.settle();
        // Push profiles are stored per device, under the device id the app keeps in its shared
        // preferences, not under the member.
        String deviceId = new SharedPreferenceStore().getDeviceId();
        JsonElement promotion = null;
        // Keeps the last profile whose type is Activity. This is the profile the Promotions click
        // is expected to write.
        for (JsonElement profile : backend.data.getAsJsonObject("devicePushProfiles").getAsJsonArray(deviceId)) {
            if ("Activity".equals(profile.getAsJsonObject().get("type").getAsString())) {
                promotion = profile;
            }
        }
        // A null here means the click left no Activity profile for this device.
        assertNotNull(promotion);
        assertFalse(promotion.getAsJsonObject().get("switchValue").getAsBoolean());
        // The list is laid out again after the backend check, so the Promotions row is rebound
        // before its checkbox is read.
        layOut(list);
        assertFalse(checked(row(list, "Promotions", 0)));
    }

    @Test
    public void theRatingRowOpensTheAppsStorePage() throws Exception {
        // The store page is started through the application context, so its intent is taken from
        // the application's shadow and not from the activity's.
        row(openSettings(), "Rate this app", 0).performClick();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The whole data string must match, including the scheme and the package id.
        assertEquals("market://details?id=com.torlanix.shop.s014519", store.getDataString());
    }

    @Test
    public void aNewerVersionAnnouncedWithinTwelveHoursIsNotCalledTheLatest() throws Exception {
        // Both objects are singletons bound to the application. The test therefore saves the old
        // latest version and, in finally, resets each setting it changed so that later tests start
        // clean.
        UpdateCheckConfig config = UpdateCheckConfig.Companion.getInstance(RuntimeEnvironment.getApplication());
        UpdateInfo info = UpdateInfo.Companion.getInstance(RuntimeEnvironment.getApplication());
        String latest = info.getLatestVersion();
        config.setUpdateCheckEnabled(true);
        try {
            RecyclerView list = openSettings();
            // These values are set after the screen opens. The check time is "now" in seconds
            // (milliseconds divided by 1000), so the click sees a newer version that was checked
            // moments ago.
            info.setLatestVersion("9.0.0");
            info.setLastCheckTime(System.currentTimeMillis() / 1000);
            row(list, "Check for updates", 0).performClick();

            // Only asserts which message is not shown; a dialog with any other text passes.
            assertNotEquals("You have the latest version.", LoginScreens.dialogMessage());
        } finally {
            config.setUpdateCheckEnabled(false);
            info.setLatestVersion(latest);
            info.setLastCheckTime(0);
        }
    }

    @Test
    public void theServiceRowOpensTheShopsServicesWhoseJoinOpensTheLogin() throws Exception {
        RecyclerView list = openSettings();
        // The page opens in a separate FragmentHostActivity, and the fragment class to show is
        // named in an intent extra.
        row(list, "Terms of service", 0).performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ServiceDescriptionFragment.class.getName(), page.getStringExtra(FragmentRoute.EXTRA_FRAGMENT));
        // Started by hand from the captured intent, because Robolectric records started activities
        // without launching them.
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, page).setup().get();
        host.findViewById(R.id.service_description_addtomember).performClick();

        // Here the intent is read from the host activity's shadow, because the join button starts
        // the login from that activity.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("com.torlanix.module.login.LoginMainActivity", login.getComponent().getClassName());
    }
}
