/*
 * Shows the shop's coupons as a plain ListView of names. On view creation it asks the coupon
 * module's repository for the coupon list of the configured shop, and each result replaces the
 * list's adapter. The subscription is held in a CompositeDisposable that is cleared when the view
 * is destroyed.
 */
package com.torlanix.module.coupon.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.core.module.coupon.CouponModule
import app.shell.core.config.AppConfig
import app.shell.core.rx.ApiSubscriber
import com.torlanix.graphql.api.CouponListQuery
import io.reactivex.disposables.CompositeDisposable

/** The coupon module's screen: the shop's coupons, a name a row. */
class CouponListFragment : Fragment() {
    private val disposables = CompositeDisposable()

    /**
     * The root view is a bare ListView, which onNext casts the view back to.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disposables.add(CouponModule.getInstance().repository.getCouponList(AppConfig.getShopId())
            .subscribeWith(object : ApiSubscriber<List<CouponListQuery.CouponList>>() {
                override fun onNext(coupons: List<CouponListQuery.CouponList>) {
                    (view as ListView).adapter =
                        ArrayAdapter(view.context, android.R.layout.simple_list_item_1, coupons.map { it.name })
                }
            }))
    }

    override fun onDestroyView() {
        // clear() disposes the pending request, so onNext cannot reach a destroyed view, and
        // leaves the container usable for the next view.
        disposables.clear()
        super.onDestroyView()
    }
}
