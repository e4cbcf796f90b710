/*
 * Turns each e-coupon id into a key "ECoupon:" plus the id, then stores the list and
 * ecouponFetched on the sync manager and calls onCouponsFetched. A failed call goes down the same
 * path with no keys.
 */
package app.shell.coupon.sync;

import com.torlanix.graphql.api.ECouponListQuery;

import java.util.ArrayList;
import java.util.List;

import app.shell.core.rx.ApiSubscriber;

/** Hands the shop's e-coupons to the coupon check; a failed call counts as none. */
public class ECouponListSubscriber extends ApiSubscriber<List<ECouponListQuery.ECouponList>> {

    private final CouponSyncManager syncManager;

    public ECouponListSubscriber(CouponSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void onNext(List<ECouponListQuery.ECouponList> coupons) {
        List<String> keys = new ArrayList<>();
        for (ECouponListQuery.ECouponList coupon : coupons) {
            // The prefix keeps e-coupon keys apart from coupon keys that share an id: id 7 gives
            // "ECoupon:7" here and "Coupon:7" for a coupon.
            keys.add("ECoupon:" + coupon.getId());
        }
        syncManager.ecouponKeys = keys;
        syncManager.ecouponFetched = true;
        syncManager.onCouponsFetched();
    }

    @Override
    public void onError(Throwable e) {
        // An error still marks this list as fetched, with no keys, so onCouponsFetched is still
        // called.
        super.onError(e);
        syncManager.ecouponKeys = new ArrayList<>();
        syncManager.ecouponFetched = true;
        syncManager.onCouponsFetched();
    }
}
