package app.core.module.coupon.di;

import com.torlanix.graphql.api.CouponListQuery;

import java.util.List;

import app.core.base.module.TokenProvider;
import app.core.base.module.component.ApiConfig;
import io.reactivex.Flowable;

public final class CouponComponentImpl implements CouponComponent {
    private final CouponDiModule module;
    public final ApiConfig apiConfig;
    /** The member's tokens; none for the shop's coupons. */
    public final TokenProvider tokenProvider;

    public CouponComponentImpl(CouponDiModule module, ApiConfig apiConfig, TokenProvider tokenProvider) {
        this.module = module;
        this.apiConfig = apiConfig;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Flowable<List<? extends CouponListQuery.CouponList>> getCouponList(int shopId) {
        return module.provideCouponList(shopId);
    }
}
