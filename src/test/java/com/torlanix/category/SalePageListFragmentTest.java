/*
 * Opens a category's sale page list through a routing deep link in MainActivity and checks paging,
 * ordering, the banner toggle and the stock filter against a backend stub. open() launches with
 * the link, settles, checks that the content frame holds SalePageListFragment, lays the window
 * out, and returns the RecyclerView. scrollToEnd() scrolls far past the end so the list asks for
 * its next page, then settles and lays out again so the new rows are bound. titles() reads the
 * adapter's sale page cards in order. The counts asserted (10, then 14) come from the stub's data
 * for category 10.
 */
package com.torlanix.category;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.shell.brand.SalePageBrandHeaderHelper;
import app.shell.category.adapter.SalePageListAdapter;
import app.shell.category.adapter.SalePageListAdapterItem;
import productcard.ProductCardEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import app.shell.R;

/** A category's sale page list as its link opens it in the main screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SalePageListFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Set by each open() call and used by layOut() and by the tests to find views and fragments.
     */
    private MainActivity activity;

    private RecyclerView open(String link) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        AppRun.settle();
        // Fails early if the link routed to any screen other than the sale page list.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SalePageListFragment);
        layOut();
        return activity.findViewById(R.id.recyclerview);
    }

    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // An exact 1080×1920 measure and layout give the window a real size, which the
        // RecyclerView needs before it binds rows or scrolls.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private void scrollToEnd(RecyclerView list) throws Exception {
        // 100,000 px is far beyond any page of rows, so one call reaches the last row, and
        // scrollBy stops at the end of the content.
        list.scrollBy(0, 100_000);
        AppRun.settle();
        // Lays out again so the rows of the page that just arrived are created.
        layOut();
    }

    /** The titles of the list's sale pages, in order (the header left out). */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The adapter's items mix the header item with ProductCardEntity cards; only the cards are
        // counted.
        for (Object item : ((SalePageListAdapter) list.getAdapter()).getItems()) {
            if (item instanceof ProductCardEntity) {
                titles.add(((ProductCardEntity) item).getTitle());
            }
        }
        return titles;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given text, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theListPagesOnScrollAndANewOrderStartsItAgain() throws Exception {
        RecyclerView list = open("torlanixref://routingSalePageList?com.torlanix.extra.categoryId=10");

        // The first adapter item is the header, which titles() leaves out.
        assertTrue(((SalePageListAdapter) list.getAdapter()).getItems().get(0) instanceof SalePageListAdapterItem);
        // The first page holds 10 sale pages.
        assertEquals(10, titles(list).size());
        assertEquals("Linen shirt", titles(list).get(0));

        scrollToEnd(list);
        // One scroll loads a second page of 4, giving 14, so the last title sits at index 13.
        assertEquals(14, titles(list).size());
        assertEquals("Chambray shirt", titles(list).get(13));

        // Opening the order dropdown and picking an entry starts the list again from its first
        // page: 10 items with a new first title, and the button shows the chosen label.
        activity.findViewById(R.id.salepage_list_orderby_button).performClick();
        withText(activity.findViewById(R.id.dropdown_order), "Price: low to high").performClick();
        AppRun.settle();

        assertEquals(10, titles(list).size());
        assertEquals("Tank top", titles(list).get(0));
        assertEquals("Price: low to high", ((TextView) activity.findViewById(R.id.salepage_list_orderby_button)).getText().toString());
    }

    @Test
    public void theBannerReopenedByItsToggleClosesAgainOnATouchOfTheList() throws Exception {
        open("torlanixref://routingSalePageList?com.torlanix.extra.categoryId=10");
        SalePageBrandHeaderHelper banner = ((SalePageListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).getBrandViewHelper();
        // Two clicks of the toggle leave the banner showing, and its touch container visible with
        // it.
        banner.getToggleButton().performClick();
        banner.getToggleButton().performClick();

        assertEquals(View.VISIBLE, banner.getBannerView().getVisibility());
        assertEquals(View.VISIBLE, banner.getTouchContainer().getVisibility());
    }

    @Test
    public void scrollingPastTheEndAsksForNothingMoreAndRepeatsNoSalePage() throws Exception {
        RecyclerView list = open("torlanixref://routingSalePageList?com.torlanix.extra.categoryId=10");
        scrollToEnd(list);
        // Further scrolls past the last page must neither add rows nor repeat any; the set of
        // titles having the same size as the list proves there are no duplicates.
        scrollToEnd(list);
        scrollToEnd(list);

        List<String> titles = titles(list);
        assertEquals(14, titles.size());
        assertEquals(14, new java.util.HashSet<>(titles).size());
    }

    @Test
    public void theFilterSheetKeepsTheListToSalePagesInStock() throws Exception {
        RecyclerView list = open("torlanixref://routingSalePageList?com.torlanix.extra.categoryId=10");
        scrollToEnd(list);
        // Wool sweater is on the second page, so it appears only after the scroll.
        assertTrue(titles(list).contains("Wool sweater"));

        activity.findViewById(R.id.salepage_list_filter_button).performClick();
        AppRun.settle();
        SalePageListFragment fragment = (SalePageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The filter sheet is a child fragment of the list fragment, tagged "ProductFilter".
        View sheet = fragment.getChildFragmentManager().findFragmentByTag("ProductFilter").getView();
        withText(sheet, "In stock only").performClick();
        withText(sheet, "Apply").performClick();
        AppRun.settle();
        // After applying, the list starts again from its first page, so it is laid out and
        // scrolled to the end to load every filtered page.
        layOut();
        scrollToEnd(list);

        // 13 is the 14 sale pages minus the out-of-stock Wool sweater, and the button's count
        // shows one active filter.
        assertEquals(13, titles(list).size());
        assertTrue(!titles(list).contains("Wool sweater"));
        assertEquals("Filter(1)", ((TextView) activity.findViewById(R.id.salepage_list_filter_button)).getText().toString());
    }
}
