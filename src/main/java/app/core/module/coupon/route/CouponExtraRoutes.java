package app.core.module.coupon.route;

import java.util.Collections;
import java.util.List;

import app.core.routing.route.Route;

/** None: this app has no coupon history or exchange pages. */
public final class CouponExtraRoutes {
    public static final List<Route<?>> ROUTES = Collections.emptyList();
}
