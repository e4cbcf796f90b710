package app.core.module.coupon.di;

import com.torlanix.graphql.api.CouponListQuery;

import java.util.List;

import io.reactivex.Flowable;

/** What the coupon module's screens get their data from. */
public interface CouponComponent {
    /** The shop's current coupons, answered on the main thread. */
    Flowable<List<? extends CouponListQuery.CouponList>> getCouponList(int shopId);
}
