/*
 * Opens the promotion tabs through the app's torlanixref routing link in MainActivity and reads
 * what is shown from the view tree. The tab titles come partly from the backend's promotions data:
 * with its tabTexts entry there are four tabs, without it only the two fixed ones. Helpers walk
 * the shown page's views to collect promotion titles or every visible text.
 */
package com.torlanix.module.promotion.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import app.shell.R;

@RunWith(RobolectricTestRunner.class)
public class PromoteTabFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static PromoteTabFragment open() throws Exception {
        // setup() takes the activity to resumed; the routing link puts PromoteTabFragment in the
        // content frame, which the cast checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixref://routingPromoteTabFragment"))).setup().get();
        AppRun.settle();
        return (PromoteTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // List.toString gives the [a, b] form the assertions compare against.
        return titles.toString();
    }

    @Test
    public void theLinkOpensThePromotionTabsAndEachTabListsItsRunningPromotions() throws Exception {
        PromoteTabFragment fragment = open();
        TabLayout tabs = fragment.tabLayout;
        assertEquals("[Newest, Ending soon, Member tier offers, Regional offers]", tabTitles(tabs));
        assertEquals(View.GONE, fragment.mProgressBar.getVisibility());
        assertEquals("[Summer sale: spend more, save more, Any 3 items at 85折]", promotionTitles(fragment).toString());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppRun.settle();

        // The same two promotions, now in the opposite order.
        assertEquals("[Any 3 items at 85折, Summer sale: spend more, save more]", promotionTitles(fragment).toString());
        List<String> texts = new ArrayList<>();
        collectTexts(fragment.getView(), texts);
        assertTrue(texts.toString(), texts.contains("Buy 3 items, pay 85折"));
    }

    @Test
    public void aTabListThatFailsLeavesTheFixedTabs() throws Exception {
        JsonObject promotions = backend.data.getAsJsonObject("promotions");
        // remove returns the entry, which the finally block puts back so later tests see all four
        // tabs.
        JsonElement tabTexts = promotions.remove("tabTexts");
        try {
            assertEquals("[Newest, Ending soon]", tabTitles(open().tabLayout));
        } finally {
            promotions.add("tabTexts", tabTexts);
        }
    }

    /** The titles of the promotions the shown page lists. */
    private static List<String> promotionTitles(PromoteTabFragment fragment) {
        List<String> texts = new ArrayList<>();
        // The resumed child fragment is the page on screen; get() throws if no child is resumed.
        View page = fragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get().getView();
        // The item id comes from the com.torlanix R class, not the app.shell.R imported above.
        collectIds(page, com.torlanix.R.id.promotion_discount_item_title, texts);
        return texts;
    }

    private static void collectIds(View view, int id, List<String> texts) {
        // isShown also checks every ancestor, so a matching view under a hidden parent is skipped,
        // though the walk still visits it.
        if (view.getId() == id && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIds(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Unlike collectIds, stops at the first hidden view and never walks its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
