package app.shell.coupon.sync

import com.apollographql.apollo.api.Response
import com.torlanix.graphql.api.CouponListQuery
import com.torlanix.graphql.api.ECouponListQuery
import io.reactivex.functions.Function

/** The shop's e-coupons (none when the answer has none). */
object ECouponListMapper : Function<Response<ECouponListQuery.Data>, List<ECouponListQuery.ECouponList>> {
    override fun apply(response: Response<ECouponListQuery.Data>): List<ECouponListQuery.ECouponList> =
        response.data?.eCouponList?.filterNotNull() ?: emptyList()
}

/** The shop's coupons (none when the answer has none). */
object CouponListMapper : Function<Response<CouponListQuery.Data>, List<CouponListQuery.CouponList>> {
    override fun apply(response: Response<CouponListQuery.Data>): List<CouponListQuery.CouponList> =
        response.data?.couponList?.filterNotNull() ?: emptyList()
}
