/*
 * Fetches a shop's coupon list through the API client's CDN query, maps it off the main thread,
 * and delivers the result on the main thread.
 */
package app.core.module.coupon.di;

import com.torlanix.graphql.api.CouponListQuery;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.List;

import app.shell.coupon.sync.CouponListMapper;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The coupon list as the startup coupon sync asks for it (type "list"). */
public final class CouponDiModule {
    Flowable<List<? extends CouponListQuery.CouponList>> provideCouponList(int shopId) {
        // The first observeOn runs the mapping on the computation scheduler, and the second hands
        // the mapped list to subscribers on Android's main thread.
        return TorlaNixApiClient.queryCdn(new CouponListQuery(shopId, "list"))
                .observeOn(Schedulers.computation()).map(CouponListMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
