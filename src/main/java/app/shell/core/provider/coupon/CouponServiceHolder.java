/*
 * One instance is made eagerly. Its provider field stays null until some code assigns it.
 */
package app.shell.core.provider.coupon;

import app.shell.AppCouponServiceProvider;

/**
 * Holds the provider of the coupon services.
 */
public class CouponServiceHolder {
    private static final CouponServiceHolder INSTANCE = new CouponServiceHolder();

    /**
     * The field is public and mutable, so any read before it is assigned gets null.
     */
    public AppCouponServiceProvider provider;

    public static CouponServiceHolder getInstance() {
        return INSTANCE;
    }
}
