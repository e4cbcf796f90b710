/*
 * Turns each coupon id into a key "Coupon:" plus the id, then stores the list and the fetched flag
 * on the sync manager and calls onCouponsFetched. An error stores an empty list in the same way,
 * so onCouponsFetched runs whether the call succeeds or fails.
 */
package app.shell.coupon.sync;

import com.torlanix.graphql.api.CouponListQuery;

import java.util.ArrayList;
import java.util.List;

import app.shell.core.rx.ApiSubscriber;

/** Hands the shop's coupons to the coupon check; a failed call counts as none. */
public class CouponListSubscriber extends ApiSubscriber<List<CouponListQuery.CouponList>> {

    private final CouponSyncManager syncManager;

    public CouponListSubscriber(CouponSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void onNext(List<CouponListQuery.CouponList> coupons) {
        List<String> keys = new ArrayList<>();
        for (CouponListQuery.CouponList coupon : coupons) {
            keys.add("Coupon:" + coupon.getId());
        }
        syncManager.couponKeys = keys;
        // The flag is set before onCouponsFetched runs, so that call already sees this list as
        // fetched.
        syncManager.couponFetched = true;
        syncManager.onCouponsFetched();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        syncManager.couponKeys = new ArrayList<>();
        syncManager.couponFetched = true;
        syncManager.onCouponsFetched();
    }
}
