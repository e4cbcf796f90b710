/*
 * Exercises the favourites list that a deep link opens in the main screen. The test counts adapter
 * items, reads titles from laid-out view holders, presses a row's delete button, and checks the
 * backend's favourites array and the empty view. The backend replacement is started once and
 * shared. Each test uses its own member id, so the arrays one test changes do not affect another.
 * openFavourites lays the list out at a fixed size because findViewHolderForAdapterPosition
 * returns null for positions with no attached view.
 */
package com.torlanix.trace;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shell.R;
import app.shell.core.storage.prefs.CookieStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites list as a deep link opens it in the main screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TraceSalePageListFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static RecyclerView openFavourites() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixref://routingTraceSalePageList"))).setup().get();
        AppRun.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TraceSalePageListFragment);
        RecyclerView list = activity.findViewById(R.id.trace_salepage_list_recyclerview);
        // A 1080 by 1920 pixel layout attaches the first rows; these tests only read position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // There is no null check, so the position must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.trace_title)).getText().toString();
    }

    @Test
    public void theMembersFavouritesShowAndTheDeleteButtonRemovesOne() throws Exception {
        AppRun.logIn(backend, "trace-test-token-1", 1);
        RecyclerView list = openFavourites();

        // The backend data holds three favourites for member 1, and the list shows one item for
        // each.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Knit vest", title(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trace_delete).performClick();
        AppRun.settle();

        assertEquals(2, list.getAdapter().getItemCount());
        JsonArray left = backend.data.getAsJsonObject("favourites").getAsJsonArray("1");
        // The remaining ids are compared as a JSON string, so both their order and their
        // formatting count.
        assertEquals("[101,104]", left.toString());
    }

    @Test
    public void removingTheLastFavouriteLeavesTheEmptyList() throws Exception {
        AppRun.logIn(backend, "trace-test-token-3", 3);
        // Member 3's favourites are replaced by a single entry before the screen opens, so one
        // delete empties the list.
        JsonArray favourites = new JsonArray();
        favourites.add(110);
        backend.data.getAsJsonObject("favourites").add("3", favourites);
        RecyclerView list = openFavourites();
        View empty = list.getRootView().findViewById(R.id.trace_salepage_list_empty);
        // The empty view stays hidden while an item is shown.
        assertEquals(View.GONE, empty.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trace_delete).performClick();
        AppRun.settle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The backend keeps an empty array for the member rather than removing the key.
        assertEquals(0, backend.data.getAsJsonObject("favourites").getAsJsonArray("3").size());
    }

    @Test
    public void aShopperWhoIsNotLoggedInSeesNoFavourites() throws Exception {
        // Removing the auth cookie leaves the shopper logged out before the deep link opens the
        // list.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().remove("com.torlanix.cookie.auth").commit();
        RecyclerView list = openFavourites();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.trace_salepage_list_empty).getVisibility());
    }
}
