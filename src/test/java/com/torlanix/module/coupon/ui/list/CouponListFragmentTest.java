/*
 * Opens the coupon list route in MainActivity against a backend stub. It checks that the content
 * frame holds CouponListFragment and that the fragment's list shows the shop's one current coupon
 * by title.
 */
package com.torlanix.module.coupon.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import app.shell.R;

/** The coupon module's list as its route opens it in the main screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CouponListFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theCouponRouteShowsTheShopsCurrentCoupons() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlanixref://routingCouponListTabFragment"))).setup().get();
        AppRun.settle();

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(screen instanceof CouponListFragment);
        // The fragment's root view is the ListView itself, and its adapter supplies the rows.
        ListAdapter coupons = ((ListView) screen.getView()).getAdapter();
        assertEquals(1, coupons.getCount()); // the spring coupon has ended
        // The adapter's items are the coupon titles as strings.
        assertEquals("NT$100 off for new members", coupons.getItem(0));
    }
}
