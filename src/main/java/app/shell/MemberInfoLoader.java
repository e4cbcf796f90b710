/*
 * Runnable that fetches VIP member data for the current shop during welcome-page startup. On an
 * accepted response, it stores the member id and member code in preferences, sets the outer id on
 * AppConfig and then refreshes member tracking. Failures are logged and hide the offline view's
 * loading indicator.
 */
package app.shell;

import android.content.SharedPreferences;
import android.view.View;

import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.main.WelcomeOfflineView;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.shell.core.config.AppConfig;
import app.shell.core.config.member.MemberLocation;
import app.shell.core.rx.ApiSubscriber;
import app.base.common.tracking.LoginTracking;

import io.reactivex.disposables.CompositeDisposable;

public class MemberInfoLoader implements Runnable {

    public final WelcomePageActivity activity;

    public MemberInfoLoader(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Each run creates its own CompositeDisposable holding this single subscription.
        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(
                TorlaNixApiClient.getVipMemberData(
                        AppConfig.AppEnvironment.getShopId(),
                        AppConfig.AppEnvironment.isMemberLocationEnabled(MemberLocation.LocationMember)
                )
                        .subscribeWith(new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {

                                LoginTracking.logException(e);

                                WelcomeOfflineView offlineView = activity.offlineView;
                                // offlineView may be null; in that case only the exception log
                                // happens.
                                if (offlineView != null) {
                                    offlineView.loadingView.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onNext(Object data) {
                                VipMemberDataRoot response = (VipMemberDataRoot) data;
                                // A null response, or any return code other than API0001 or
                                // API0003, leaves all stored values and tracking untouched.
                                if (response == null) {
                                    return;
                                }

                                if (!("API0001".equals(response.getReturnCode())
                                        || "API0003".equals(response.getReturnCode()))) {
                                    return;
                                }

                                // Save member id and member code to preferences
                                SharedPreferenceStore store = new SharedPreferenceStore();
                                long memberId = response.getDatum().getVipMember().getMemberId();
                                // store.prefs is initialized lazily; the second check below finds
                                // it already set.
                                if (store.prefs == null) {
                                    store.initPrefs();
                                }
                                SharedPreferences.Editor idEditor = store.prefs.edit();
                                idEditor.putLong("com.login.member.member.id", memberId);
                                // The id is written with apply, which returns before the write
                                // finishes. The code below uses commit, which writes before
                                // returning.
                                idEditor.apply();

                                String memberCode = response.getDatum().getMemberCode();
                                if (store.prefs == null) {
                                    store.initPrefs();
                                }
                                SharedPreferences.Editor codeEditor = store.prefs.edit();
                                codeEditor.putString("com.login.member.member.code", memberCode);
                                codeEditor.commit();

                                // A null outer id becomes an empty string before it reaches
                                // setOuterId.
                                String outerId = response.getDatum().getVipMember().getOuterId() == null
                                        ? ""
                                        : response.getDatum().getVipMember().getOuterId();
                                AppConfig.AppEnvironment.setOuterId(outerId);
                                // Tracking is refreshed only after the id, the code and the outer
                                // id are stored.
                                LoginTracking.updateMemberTracking(activity.getApplication());
                            }
                        }));
    }

}
