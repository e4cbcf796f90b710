/*
 * Declares the coupon module's single route, which names the screen that CouponListFragment shows.
 */
package app.core.module.coupon.route;

import androidx.fragment.app.Fragment;

import com.torlanix.module.coupon.ui.list.CouponListFragment;

import java.util.Collections;
import java.util.List;

import app.core.routing.route.Route;

public final class CouponListRoutes {
    /**
     * singletonList makes the route list immutable.
     */
    public static final List<Route<?>> ROUTES = Collections.singletonList(
            new Route<Fragment>("routingCouponListTabFragment", CouponListFragment.class));
}
