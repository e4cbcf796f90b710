/*
 * Walks through choosing a referee as a member would. The member goes from the settings row to a
 * list of stores, then to a list of employees, and confirms in a dialog. The test then checks both
 * the backend record and the names kept in default shared preferences. Each next page is built by
 * hand from the last intent the application recorded, because Robolectric only records activity
 * starts. One backend replacement serves the whole class. Tests that write referee records log in
 * as different member ids, so their records stay apart. List rows are read through the adapter
 * rather than from attached children, so no layout pass is needed.
 */
package com.torlanix.settings.referee;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torlanix.AppRun;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.shell.R;
import app.shell.core.storage.prefs.CookieStore;
import app.shell.navigation.FragmentHostActivity;
import app.shell.navigation.FragmentRoute;

import static com.torlanix.AppRun.logIn;
import static com.torlanix.settings.SettingsFragmentTest.openSettings;
import static com.torlanix.settings.SettingsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a referee from the settings screen: a store, then one of its employees. */
@RunWith(RobolectricTestRunner.class)
public class LocationRefereeListFragmentTest {
    /**
     * Shared by all tests in the class. Member ids 2 and 3 keep each test's referee record
     * separate.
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

    /** Starts the page the app asked for last, and lets it load. */
    private static Activity startNextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity consumes the recorded intent, so successive calls return pages in
        // launch order. The assertion catches a page opened in some other activity class.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(FragmentHostActivity.class, next).setup().get();
        AppRun.settle();
        return page;
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Calling getView with a null convertView inflates a fresh row for every position, so
            // rows that would be off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            // Some rows are a bare TextView and others are a layout that contains the text view;
            // both kinds are read.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.referee_location_list_item_text);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static int indexOf(ListView list, String text) {
        int index = rows(list).indexOf(text);
        // The text being searched for becomes the failure message.
        assertTrue(text, index >= 0);
        return index;
    }

    @Test
    public void aMemberWithoutRefereePicksAStoreAndAnEmployee() throws Exception {
        logIn(backend, "referee-test-token", 2);
        RecyclerView settings = openSettings();

        // The settings row starts a new activity, which startNextPage then builds.
        row(settings, "Referee", 0).performClick();
        AppRun.settle();

        Activity storesPage = startNextPage();
        ListView stores = storesPage.findViewById(R.id.referee_listview);
        // no device location: all stores, nearest the city centre first
        assertEquals(List.of("All stores", "Taipei Xinyi Store", "Taipei Zhongshan Store", "Taichung Park Store",
                "Kaohsiung Sanduo Store"), rows(stores));

        // Only the position is meaningful here; the view and id passed are null and 0.
        stores.performItemClick(null, indexOf(stores, "Taipei Zhongshan Store"), 0);
        Activity employeesPage = startNextPage();
        ListView employees = employeesPage.findViewById(R.id.referee_listview);
        assertEquals(List.of("Wang Jun", "Lee Shu-Fen"), rows(employees));

        // Position 1 is the second employee in the order asserted just above.
        employees.performItemClick(null, 1, 0);
        AppRun.settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after the positive button: saving the choice
        // and finishing the page.
        shadowOf(Looper.getMainLooper()).idle();

        // isFinishing shows that the page called finish(); Robolectric does not destroy it on its
        // own.
        assertTrue(employeesPage.isFinishing());
        JsonObject kept = backend.data.getAsJsonObject("memberReferees").getAsJsonObject("2");
        // The backend keeps ids, while the display names are kept locally under the presenter's
        // keys, as checked below.
        assertEquals(504, kept.get("locationId").getAsInt());
        assertEquals(9202, kept.get("employeeId").getAsInt());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Taipei Zhongshan Store", prefs.getString(RefereePresenter.KEY_STORE, null));
        assertEquals("Lee Shu-Fen", prefs.getString(RefereePresenter.KEY_NAME, null));
    }

    @Test
    public void theStoreNearestTheDeviceComesFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse location permission plus a last known network fix makes the list begin with a
        // nearest-store section. Without them the list starts at All stores, as in the first test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location zhongshan = new Location(LocationManager.NETWORK_PROVIDER);
        zhongshan.setLatitude(25.06);
        zhongshan.setLongitude(121.52);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, zhongshan);

        // Opened directly through its route rather than from settings, because only the order of
        // rows is checked.
        FragmentRoute route = FragmentRoute.forFragment(LocationRefereeListFragment.class);
        route.start(app);
        Activity page = startNextPage();

        ListView stores = page.findViewById(R.id.referee_listview);
        // The nearest store appears twice: once under its heading and again in the full list.
        assertEquals(List.of("Nearest store", "Taipei Zhongshan Store", "All stores", "Taipei Zhongshan Store",
                "Taipei Xinyi Store", "Taichung Park Store", "Kaohsiung Sanduo Store"), rows(stores));
    }

    @Test
    public void aStoreChosenAloneReplacesTheEmployeeChosenBefore() throws Exception {
        logIn(backend, "referee-store-token", 3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the screen sees the earlier store and employee as soon
        // as it opens.
        prefs.edit().putString(RefereePresenter.KEY_STORE, "Taipei Xinyi Store")
                .putString(RefereePresenter.KEY_NAME, "Lin Mei-Hua").commit();

        FragmentRoute.forFragment(LocationRefereeListFragment.class).start(RuntimeEnvironment.getApplication());
        Activity page = startNextPage();
        ListView stores = page.findViewById(R.id.referee_listview);
        int chosen = indexOf(stores, "Taichung Park Store");
        stores.performItemClick(null, chosen, 0);
        AppRun.settle();
        // A fresh row for the chosen position is drawn with a white background.
        View chosenRow = stores.getAdapter().getView(chosen, null, stores);
        assertEquals(Color.WHITE, ((ColorDrawable) chosenRow.getBackground()).getColor());
        // Passing the chosen row back as convertView for the next position checks that the adapter
        // resets the background to transparent. Otherwise the highlight would carry over into
        // recycled rows.
        View reused = stores.getAdapter().getView(chosen + 1, chosenRow, stores);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) reused.getBackground()).getColor());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Taichung Park Store", prefs.getString(RefereePresenter.KEY_STORE, null));
        // Choosing only a store removes the stored employee name, so that key now reads null.
        assertEquals(null, prefs.getString(RefereePresenter.KEY_NAME, null));
        assertEquals(503, backend.data.getAsJsonObject("memberReferees").getAsJsonObject("3").get("locationId").getAsInt());
    }

    @Test
    public void aGuestIsToldToLogInAndThePageCloses() throws Exception {
        // Removing the auth cookie from the cookie store leaves the shopper logged out before the
        // page opens.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().remove("com.torlanix.cookie.auth").commit();
        FragmentRoute.forFragment(LocationRefereeListFragment.class).start(RuntimeEnvironment.getApplication());
        Activity page = startNextPage();
        ListView stores = page.findViewById(R.id.referee_listview);
        stores.performItemClick(null, indexOf(stores, "Taichung Park Store"), 0);
        AppRun.settle();

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please log in", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The page closes only after the positive button is clicked and the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Nothing is written to preferences for a guest.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(RefereePresenter.KEY_STORE, null));
    }
}
