/*
 * Opens CMS pages in MainActivity against a backend stub and reads what they show. start()
 * launches with the given intent, settles, and lays the window out at 1080×1920. collect() gathers
 * the views of one type, and texts() keeps the text of the TextViews that are shown. The tests
 * check three things: the home page's index content, and that its first product card's add-to-cart
 * button raises that sale page's quantity in the stub's guest cart; a custom page link, after a
 * top message is added to the page's data; and that the share button still opens a chooser when
 * the page hash does not exist. The backend data is not reset between tests, so the added top
 * message stays.
 */
package com.torlanix.cms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.cms.views.CmsSmallProductComponentView;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import app.shell.R;

/** The CMS pages against the backend replacement: the shop's home page in the main screen, and a custom page's link. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static MainActivity start(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppRun.settle();
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window so every component has a size before the tests read its
        // views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Adds the view before its children (pre-order), and keeps descending into a matching group,
     * so nested matches are found too.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // isShown() leaves out text in hidden views or under hidden parents.
            if (view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void theHomeShowsTheCmsIndexPageAndACardPutsItsSalePageIntoTheCart() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        View home = activity.findViewById(R.id.content_frame);

        List<String> texts = texts(home);
        // Passing the whole text list as the failure message shows what was on screen when an
        // assertion fails.
        assertTrue(texts.toString(), texts.contains("Free shipping on orders over $999"));
        assertTrue(texts.toString(), texts.contains("This week's picks"));
        assertTrue(texts.toString(), texts.contains("Cotton tee"));

        List<View> cards = new ArrayList<>();
        collect(home, CmsSmallProductComponentView.class, cards);
        // The stub's index page has 4 small product cards.
        assertEquals(4, cards.size());
        // The quantity is read before the click, so the check holds whatever the guest cart
        // already held; sale page 102 is the first card's.
        int before = qtyInGuestCart(102);
        cards.get(0).findViewById(app.shell.R.id.product_card_add_to_shopping_cart_button).performClick();
        AppRun.settle();

        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast());
        // Adding one item raises that cart line's qty by 1, for example from 0 to 1.
        assertEquals(before + 1, qtyInGuestCart(102));
    }

    private static int qtyInGuestCart(int salePageId) {
        JsonObject carts = backend.data.getAsJsonObject("carts");
        // A missing carts object or guest entry counts as an empty cart, giving 0.
        JsonArray cart = carts == null || !carts.has("guest") ? new JsonArray() : carts.getAsJsonArray("guest");
        for (int i = 0; i < cart.size(); i++) {
            JsonObject line = cart.get(i).getAsJsonObject();
            // Returns the qty of the first line with that sale page id, or 0 if no line has it.
            if (line.get("salePageId").getAsInt() == salePageId) {
                return line.get("qty").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void aCustomPageLinkOpensThatPage() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("text", "Ends Sunday");
        message.addProperty("color", "");
        // The message is added before the launch so the page loads with it.
        backend.data.getAsJsonObject("cmsPages").getAsJsonObject("summer-2024").add("topMessage", message);
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("torlanixref://routingCustomPage?CustomPageHashCode=summer-2024")));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CustomPageFragment);
        List<String> texts = texts(activity.findViewById(R.id.content_frame));
        assertTrue(texts.toString(), texts.contains("Summer sale"));
        assertTrue(texts.toString(), texts.contains("Denim jacket"));
        assertTrue(texts.toString(), texts.contains("Ends Sunday"));
        // The action bar takes the page's title.
        assertEquals("Summer sale", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPageThatDidNotLoadIsStillSharedByItsLink() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("torlanixref://routingCustomPage?CustomPageHashCode=no-such-page")));
        List<View> buttons = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), ImageButton.class, buttons);
        for (View button : buttons) {
            // String.valueOf turns a missing description into "null", so buttons without one are
            // skipped; every button described as "Share" is clicked.
            if ("Share".contentEquals(String.valueOf(button.getContentDescription()))) {
                button.performClick();
            }
        }
        AppRun.settle();

        // Sharing works from the link alone, so the chooser opens even though the page data did
        // not load.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
