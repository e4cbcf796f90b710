package com.torlanix.data.model.ecoupon

/**
 * An e-coupon with its detail.
 */
class ECouponIncludeDetail
