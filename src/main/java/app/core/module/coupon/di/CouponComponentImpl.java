package app.core.module.coupon.di;

import com.torlanix.graphql.api.CouponListQuery;

import java.util.List;

import app.core.base.module.TokenProvider;
import app.core.base.module.component.ApiConfig;
import io.reactivex.Flowable;

/** The coupon component: the shop's coupons need only its module (no API settings or member tokens of their own). */
public final class CouponComponentImpl implements CouponComponent {
    private final CouponDiModule module;

    public CouponComponentImpl(CouponDiModule module, ApiConfig apiConfig, TokenProvider tokenProvider) {
        this.module = module;
    }

    @Override
    public Flowable<List<? extends CouponListQuery.CouponList>> getCouponList(int shopId) {
        return module.provideCouponList(shopId);
    }
}
