package app.core.module.coupon;

import app.core.base.module.entry.DownloadPolicy;

/** The coupon module comes with the app. */
public enum CouponDownloadPolicy implements DownloadPolicy {
    DEFAULT
}
