/*
 * Opens MainActivity on a deep link to a custom page under Robolectric and lays its window out. It
 * then finds the product cards by walking the view tree and clicks their add-to-cart buttons. Each
 * test checks the latest toast and the quantity the ShopBackend holds for a SKU in its guest cart.
 * One backend is started for the whole class, but the failure test stops it and starts another.
 * AppRun.settle follows each step that starts work, so the page and the cart calls finish before
 * anything is asserted.
 */
package productcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.category.productcardcomponent.ProductCardComponentView;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The add-to-cart button of the product cards of a CMS page, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartClickActionTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private MainActivity activity;

    private void openPage() throws Exception {
        // The deep link names the custom page by its hash code, summer-2024, whose cards the tests
        // look for.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("torlanixref://routingCustomPage?CustomPageHashCode=summer-2024"))).setup().get();
        AppRun.settle();
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at a fixed 1080 by 1920, so the page's views have
        // sizes and positions before cards are looked up.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first walk that stops at a card and does not search that card's own children, so a
     * card nested inside another card would not be collected.
     */
    private static void collectCards(View view, List<ProductCardComponentView> cards) {
        if (view instanceof ProductCardComponentView) {
            cards.add((ProductCardComponentView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    /** Clicks the add-to-cart button of the card of the sale page [salePageId] and lets the call finish. */
    private void addToCart(int salePageId) throws Exception {
        List<ProductCardComponentView> cards = new ArrayList<>();
        collectCards(activity.getWindow().getDecorView(), cards);
        for (ProductCardComponentView card : cards) {
            // Every card whose sale page matches is clicked, so a sale page shown twice on the
            // page gets both buttons pressed.
            if (ProductCardComponentView.getViewModel(card).getEntity().getValue().getSalePageId() == salePageId) {
                card.getAddToShoppingCartButton().performClick();
            }
        }
        AppRun.settle();
    }

    private static int qtyInGuestCart(long skuId) {
        JsonObject carts = backend.data.getAsJsonObject("carts");
        // With no carts object or no guest entry the cart counts as empty, so every SKU gives 0.
        JsonArray cart = carts == null || !carts.has("guest") ? new JsonArray() : carts.getAsJsonArray("guest");
        for (int i = 0; i < cart.size(); i++) {
            JsonObject line = cart.get(i).getAsJsonObject();
            if (line.get("saleProductSKUId").getAsLong() == skuId) {
                return line.get("qty").getAsInt();
            }
        }
        // A SKU missing from the cart gives 0, and only the first line with that SKU id is
        // counted.
        return 0;
    }

    @Test
    public void aCardPutsItsOnlySkuIntoTheCart() throws Exception {
        openPage();
        // The quantity is read before the click because the backend's data may already hold this
        // SKU from earlier tests; the check expects exactly one more.
        int before = qtyInGuestCart(10501);

        addToCart(105);

        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, qtyInGuestCart(10501));
    }

    @Test
    public void aSoldOutSalePageOrAFailedCallAddsNothing() throws Exception {
        openPage();

        addToCart(113);

        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
        assertEquals(0, qtyInGuestCart(11301));

        // With the backend stopped, the next add-to-cart call fails. The finally block starts a
        // new backend even if the click throws, so later tests and stopBackend still find one
        // running.
        backend.stop();
        try {
            addToCart(105);
        } finally {
            backend = ShopBackend.start();
        }
        assertEquals("Could not add to your cart, please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSalePageWithSeveralSkusAddsTheOneChosen() throws Exception {
        openPage();

        addToCart(106);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Sale page 106 has several SKUs, so the click opens a choice dialog with three items
        // instead of adding at once. Item 1 is the second item, SKU 10602.
        assertEquals(3, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        AppRun.settle();

        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, qtyInGuestCart(10602));
        // Only the chosen SKU is added; the first one, 10601, stays at 0.
        assertEquals(0, qtyInGuestCart(10601));
    }
}
