package app.shell.coupon.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.rx.SchedulersTransformer;
import app.shell.MainViewModel;
import app.shell.R;
import app.shell.core.config.AppConfig.AppEnvironment;
import app.shell.core.config.member.MemberLocation;
import app.shell.core.rx.ApiSubscriber;
import app.shell.core.rx.CompositeDisposableHelper;

/**
 * The main screen's coupon check: once a day it loads the shop's e-coupons and coupons (those the shop has), tells
 * its {@link Listener} whether any of them is new since the last check, and shows the new-coupon notice when the
 * main screen asks for it ({@link #syncCoupons}).
 */
public class CouponSyncManager {

    /** Hears the end of a coupon check: {@code hasNew} when a coupon was found that the last check did not see. */
    public interface Listener {
        void onSyncFinished(boolean hasNew);
    }

    public final Activity activity;
    public final MainViewModel viewModel;
    public final Listener listener;
    public final CompositeDisposableHelper compositeDisposableHelper = new CompositeDisposableHelper();
    public final EcouponSharePrefs sharePrefs;

    public boolean ecouponFetched;
    public boolean couponFetched;
    public List<String> ecouponKeys = new ArrayList<>();
    public List<String> couponKeys = new ArrayList<>();

    public CouponSyncManager(Activity activity, MainViewModel viewModel, Listener listener) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.listener = listener;
        this.sharePrefs = new EcouponSharePrefs(activity);
    }

    /** Ends the check once every list the shop has is loaded: remembers what was seen and when, and tells the listener. */
    public void onCouponsFetched() {
        // A list the shop does not have counts as done, so the check ends once the lists it does
        // have are loaded. For example, with coupons off it ends as soon as the e-coupons arrive.
        boolean ecouponDone = ecouponFetched || !AppEnvironment.isMemberLocationEnabled(MemberLocation.ECoupon);
        boolean couponDone = couponFetched || !AppEnvironment.isCouponEnabled();
        // Called after each load, so it returns until every enabled list is in.
        if (!ecouponDone || !couponDone) {
            return;
        }
        // Only lists actually fetched add keys. Keys of a list not fetched this time drop out of
        // the stored set.
        Set<String> seen = new HashSet<>(ecouponFetched ? ecouponKeys : Collections.<String>emptyList());
        if (couponFetched) {
            seen.addAll(couponKeys);
        }
        // Empty on the first run, so any coupon then counts as new. With no coupons at all,
        // containsAll of an empty set is true and hasNew is false.
        Set<String> known = sharePrefs.prefs.getStringSet(EcouponSharePrefs.KEY_KNOWN_COUPONS, Collections.<String>emptySet());
        boolean hasNew = !known.containsAll(seen);
        SharedPreferences.Editor editor = sharePrefs.prefs.edit();
        // Replaces the stored set rather than adding to it. A coupon that disappears for one check
        // and then returns counts as new again.
        editor.putStringSet(EcouponSharePrefs.KEY_KNOWN_COUPONS, seen);
        // When this check ended, for the once-a-day rule.
        editor.putLong(EcouponSharePrefs.KEY_LAST_TRIGGER, System.currentTimeMillis());
        // Written in the background; the listener is told without waiting for the write.
        editor.apply();
        if (listener != null) {
            listener.onSyncFinished(hasNew);
        }
    }

    /** Shows the new-coupon notice, with the text of the shop setting {@code groupName}/{@code key} when it has one. */
    public void syncCoupons(int shopId, String groupName, String key) {
        compositeDisposableHelper.compositeDisposable.add(TorlaNixApiClient.instance.webApiService
                .getShopStaticSettingByGroupNameKey(shopId, groupName, key)
                .compose(new SchedulersTransformer<>())
                .subscribeWith(new ApiSubscriber<ShopStaticSettingByGroupNameKeyResponse>() {
                    @Override
                    public void onNext(ShopStaticSettingByGroupNameKeyResponse response) {
                        showNotice(response.getData() != null ? response.getData().getValue() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed setting load still shows the notice, with the default text.
                        showNotice(null);
                    }
                }));
    }

    private void showNotice(String message) {
        // No dialog on a finishing screen or a closed shop. Then the dismiss listener never runs
        // dispatchPending.
        if (activity.isFinishing() || viewModel.isShopClosed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_coupon_notice_title)
                .setMessage(message == null || message.isEmpty() ? activity.getString(R.string.main_coupon_notice_message) : message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dialog -> viewModel.dispatchPending())
                .show();
    }
}
