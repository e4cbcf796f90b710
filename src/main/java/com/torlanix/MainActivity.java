/*
 * Hosts the app's main screen. On a fresh start it picks one action for the launching intent,
 * records that action's result as an e-coupon broadcast flag, and shows the shop main fragment,
 * unless the activity is not the task root. It then loads startup data: a push-profile migration
 * after an upgrade, announcements zipped with forced-logout versions, and a first-download display
 * setting. Each resume checks whether the app is enabled, loads popup ads, and then either forces
 * a login or starts the coupon check. Callbacks set MainViewModel flags and call dispatchPending,
 * while LiveData events observed in onCreate come back here as dialogs.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.torlanix.activity.RetrofitActivity;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.appmain.ForceLogoutVersion;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.model.sidebar.SideBarParentChooseItem;
import com.torlanix.graphql.api.AppAnnouncementQuery;
import com.torlanix.graphql.api.AppEnableStatusQuery;
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery;
import com.torlanix.graphql.api.CouponListQuery;
import com.torlanix.graphql.api.ECouponListQuery;
import com.torlanix.graphql.api.GetCmsHeaderQuery;
import com.torlanix.memberzone.v2.MemberZoneFragmentV2;
import com.torlanix.popupad.PopupAd;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopMainFragmentV2;
import com.torlanix.trace.TraceSalePageListFragment;

import app.base.common.tracking.LoginTracking;
import app.shell.ActivityHolder;
import app.shell.AnnouncementMapper;
import app.shell.AppEnableStatusMapper;
import app.shell.BlurNotifyEvent;
import app.shell.BooleanFlag;
import app.shell.BubbleHintView;
import app.shell.CancelDialogListener;
import app.shell.CmsHeaderMapper;
import app.shell.CombineFunction;
import app.shell.CouponSyncEvent;
import app.shell.DeepLinkAction;
import app.shell.FdlIntentAction;
import app.shell.FinishActivityOnClickListener;
import app.shell.ForceLogoutEvent;
import app.shell.ForceLogoutListMapper;
import app.shell.GcmNotifyAction;
import app.shell.InstantDestinationAction;
import app.shell.IntentRouter;
import app.shell.MainActivityCancelListener;
import app.shell.MainRepository;
import app.shell.MainUiState;
import app.shell.MainView;
import app.shell.MainViewModel;
import app.shell.NoAction;
import app.shell.NoticeEvent;
import app.shell.PopupAdEvent;
import app.shell.PopupAdSubscriber;
import app.shell.ResetFlagRunnable;
import app.shell.SharedPreferenceStore;
import app.shell.AppInitializer;
import app.shell.ShopClosedEvent;
import app.shell.UpdateDialogClickListener;
import app.shell.UpgradeDialogListener;
import app.shell.core.config.AppConfig.AppEnvironment;
import app.shell.core.config.member.MemberLocation;
import app.shell.core.censor.AdultCensorSettings;
import app.shell.core.login.LoginCheck;
import app.main.base.state.LoginStateHolder;
import app.shell.core.menu.OptionsMenuHelper;
import app.shell.core.prefs.store.BubbleHintPreferences;
import app.shell.core.prefs.store.PopupAdPreferences;
import app.shell.core.rx.ApiSubscriber;
import app.shell.core.rx.CompositeDisposableHelper;
import app.shell.core.util.CallbackHolder;
import app.shell.core.util.ProfileFilter;
import app.shell.core.util.route.FragmentRouter;
import app.main.base.util.route.RouteBuilder;
import app.shell.core.util.ui.MemberLevel;
import app.ui.util.ThemeManager;
import app.ui.util.ViewHelper;
import app.shell.coupon.sync.CouponListMapper;
import app.shell.coupon.sync.CouponListSubscriber;
import app.shell.coupon.sync.CouponSyncManager;
import app.shell.coupon.sync.ECouponListMapper;
import app.shell.coupon.sync.ECouponListSubscriber;
import app.shell.coupon.sync.EcouponSharePrefs;
import app.shell.dialog.AnnouncementDialog;
import app.shell.dialog.ForceLogoutConfirmListener;
import app.shell.dialog.ForceLogoutDialog;
import app.shell.dialog.ForceLogoutVersionComparator;
import app.shell.dialog.ForceLogoutVersionItem;
import app.shell.model.main.startup.AppStartupData;
import app.shell.model.main.startup.AppUpdateResponse;
import app.shell.sidebar.state.SideBarSelection;
import app.shell.utils.ApiResponseTransformer;
import app.shell.util.CollectionUtils;
import app.shell.widget.FaHomeView;
import app.util.text.StringHelpers;

import kotlin.jvm.functions.Function0;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends RetrofitActivity implements MainView, BubbleHintView {
    /**
     * Created near the end of onCreate and used by showDialogForCode to fetch update info for the
     * update dialogs.
     */
    public MainRepository repository;
    /**
     * Assigned only in the startup callback, and only when at least one announcement came back.
     */
    public AnnouncementDialog announcementDialog;
    /**
     * Assigned only in the startup callback when the forced-logout list is non-empty;
     * showForceLogoutDialog reads this field for its activity and confirm listener.
     */
    public ForceLogoutDialog forceLogoutDialog;
    public PopupAd popupAd;
    public MainViewModel mainViewModel;
    public SharedPreferences sharedPreferences;
    public ActivityHolder shopClosedHelper;
    public CouponSyncManager couponSyncManager;
    public OptionsMenuHelper optionsMenuHelper;
    /**
     * Set true by the first back press on a root fragment and reset by ResetFlagRunnable 2000 ms
     * later, so only a second press inside that window leaves the app.
     */
    public BooleanFlag backPressState = new BooleanFlag();
    /**
     * Stays true through the first onResume; later resumes use it to reset the view-model flags
     * before checking again.
     */
    public boolean isFirstResume = true;
    /**
     * Set when the forced login is emitted on the first resume and cleared when the blur-notify
     * dialog is dismissed, so the forced login is requested at most once while it is showing.
     */
    public boolean isLoginShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // The view model must exist before the observers below are registered. Each observer uses
        // this activity as its lifecycle owner, so LiveData delivers events only while the
        // activity is started and drops the observers on destroy.
        this.mainViewModel = new MainViewModel();
        this.mainViewModel.shopClosedEvent.getValue().observe(this, new Observer<ShopClosedEvent>() {
            public final void onChanged(ShopClosedEvent it) {
                MainActivity.this.showShopClosed(it);
            }
        });
        this.mainViewModel.noticeEvent.getValue().observe(this, new Observer<NoticeEvent>() {
            public final void onChanged(NoticeEvent it) {
                MainActivity.this.showNoticeFromEvent(it);
            }
        });
        this.mainViewModel.forceLogoutEvent.getValue().observe(this, new Observer<ForceLogoutEvent>() {
            public final void onChanged(ForceLogoutEvent it) {
                MainActivity.this.showForceLogoutDialog(it);
            }
        });
        this.mainViewModel.blurNotifyEvent.getValue().observe(this, new Observer<BlurNotifyEvent>() {
            public final void onChanged(BlurNotifyEvent it) {
                MainActivity.this.showBlurNotifyDialog();
            }
        });
        this.mainViewModel.couponSyncEvent.getValue().observe(this, new Observer<CouponSyncEvent>() {
            public final void onChanged(CouponSyncEvent it) {
                MainActivity.this.onCouponSyncEvent(it);
            }
        });
        this.mainViewModel.popupAdEvent.getValue().observe(this, new Observer<PopupAdEvent>() {
            public final void onChanged(PopupAdEvent it) {
                MainActivity.this.showPopupAd(it);
            }
        });
        // A null bundle means a fresh creation, not a recreation, so intent routing and the
        // fragment setup run once and are not replayed after a configuration change.
        if (savedInstanceState == null) {
            IntentRouter intentRouter = new IntentRouter(new WeakReference<>(this));
            Intent intent = this.getIntent();
            Bundle extras;
            boolean fromFdl;
            if (intent != null && (extras = intent.getExtras()) != null) {
                // A missing intent or missing extras count as not coming from FDL.
                fromFdl = extras.getBoolean("com.torlanix.welcomepageactivity.from.fdl");
            } else {
                fromFdl = false;
            }

            Function0 action;
            // The action is chosen in priority order: the FDL flag, then a non-empty URI scheme,
            // then a push message key, then an instantDestination key, else NoAction. For example,
            // an intent with both a scheme and a push message gets DeepLinkAction.
            if (fromFdl) {
                action = new FdlIntentAction(intentRouter, intent != null ? intent.getDataString() : null);
            } else {
                String scheme;
                boolean hasScheme = intent != null && (scheme = intent.getScheme()) != null && scheme.length() > 0;
                if (hasScheme) {
                    action = new DeepLinkAction(intentRouter, intent);
                } else {
                    Bundle notifyExtras;
                    boolean hasNotifyMessage;
                    if (intent != null && (notifyExtras = intent.getExtras()) != null) {
                        hasNotifyMessage = notifyExtras.containsKey("com.torlanix.gcm.notify.message");
                    } else {
                        hasNotifyMessage = false;
                    }

                    if (hasNotifyMessage) {
                        Bundle intentExtras;
                        // Falls back to an empty Bundle, so GcmNotifyAction always receives
                        // non-null extras.
                        if (intent == null || (intentExtras = intent.getExtras()) == null) {
                            intentExtras = new Bundle();
                        }
                        action = new GcmNotifyAction(intentRouter, intentExtras);
                    } else {
                        boolean hasInstantDestination;
                        // The instantDestination key is checked only when the router holds an
                        // activity reference; a missing key or missing extras give false.
                        if (intentRouter.activityReference != null) {
                            Bundle instantExtras;
                            Boolean containsDestination;
                            if (intent != null && (instantExtras = intent.getExtras()) != null) {
                                containsDestination = instantExtras.containsKey("instantDestination");
                            } else {
                                containsDestination = null;
                            }
                            hasInstantDestination = containsDestination != null ? containsDestination : false;
                        } else {
                            hasInstantDestination = false;
                        }
                        action = hasInstantDestination ? new InstantDestinationAction(intentRouter) : NoAction.INSTANCE;
                    }
                }
            }

            // The chosen action's result is cast to Boolean and stored as the broadcast flag in
            // the router's EcouponSharePrefs, when those exist. commit() writes synchronously, so
            // the flag is in place before the checks below.
            boolean isEcouponBroadcast = (Boolean) action.invoke();
            EcouponSharePrefs sharePrefs = intentRouter.sharePrefs.getValue();
            if (sharePrefs != null) {
                SharedPreferences.Editor editor = sharePrefs.prefs.edit();
                editor.putBoolean("com.ecouponshare.broadcast", isEcouponBroadcast);
                editor.commit();
            }

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Unless the launch came from the welcome page, a true broadcast flag in the default
            // shared preferences is reset to false. A missing key counts as false and is left
            // untouched.
            if (!this.getIntent().getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false)
                    && (defaultSharedPreferences.contains("com.ecouponshare.broadcast")
                    ? defaultSharedPreferences.getBoolean("com.ecouponshare.broadcast", false) : false)) {
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("com.ecouponshare.broadcast", false);
                editor.commit();
            }

            // If another activity is the task root, this one finishes and returns at once. That
            // skips the fragment, the repository, the coupon sync manager and every startup
            // request below.
            if (!this.isTaskRoot()) {
                this.finish();
                return;
            }

            ShopMainFragmentV2 shopMainFragment = new ShopMainFragmentV2();
            // executePendingTransactions runs the replace synchronously, so the shop fragment is
            // attached before the views below are added.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, shopMainFragment).commitAllowingStateLoss();
            this.getSupportFragmentManager().executePendingTransactions();
            // Logged-in users get a full-width FaHomeView pinned to the bottom of the root
            // ConstraintLayout. Logged-out users instead mark a reload as requested and dispatch
            // it right away.
            if (AppEnvironment.isLoggedIn()) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                ((ConstraintLayout) this.findViewById(R.id.activity_main_root_view)).addView(new FaHomeView(this, this.getString(R.string.fa_home)), params);
            } else {
                this.mainViewModel.reloadRequested = true;
                this.mainViewModel.dispatchPending();
            }
        }

        this.repository = new MainRepository();
        LoginStateHolder.instance.setCallback(null);
        // The sync manager shares the view model and reports back through onAfterLogin.
        this.couponSyncManager = new CouponSyncManager(this, this.mainViewModel, this::onAfterLogin);
        this.shopClosedHelper = new ActivityHolder(this);
        this.setSupportActionBar(this.findToolbar(R.id.activity_main_toolbar));
        this.sharedPreferences = this.getSharedPreferences("com.torlanix.shared.preference", MODE_PRIVATE);
        // Starts from the configured version name and uses the installed package's versionName
        // when it is non-null; NameNotFoundException keeps the configured value. The result is
        // sent with the announcement query.
        String appVersionName = AppEnvironment.getVersionName();
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            if (versionName != null) {
                appVersionName = versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        SharedPreferenceStore prefStore = new SharedPreferenceStore();
        // Initializes the store's preferences lazily before they are read.
        if (prefStore.prefs == null) {
            prefStore.initPrefs();
        }

        // The push-profile migration runs only when an app GUID has already been stored.
        if (prefStore.prefs.contains("com.torlanix.app.guid")) {
            // Zero means no upgraded version has been recorded yet.
            final int lastVersion = this.sharedPreferences.getInt("lastUpgradedAppVersion", 0);
            try {
                final int newVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                // When a version is recorded and it is at least the installed versionCode, only
                // the installed code is stored (a recorded 20 with an installed 18 stores 18).
                // Otherwise the push profiles are fetched and adjusted.
                if (lastVersion > 0 && lastVersion >= newVersion) {
                    SharedPreferences.Editor editor = this.sharedPreferences.edit();
                    editor.putInt("lastUpgradedAppVersion", newVersion);
                    editor.apply();
                } else {
                    final String accountId = prefStore.getGuid();
                    this.addDisposable(TorlaNixApiClient.instance.webApiService.getAllAppPushProfileDataFromReplica(accountId).compose(new ApiResponseTransformer<>()).flatMap(result -> {
                        // With no recorded version, every profile is switched on before the list
                        // is sent back through wrapReturnCode.
                        if (lastVersion <= 0) {
                            Iterator<NotifyProfile> iterator = result.Data.APPPushProfileList.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().switchValue = true;
                            }
                            return TorlaNixApiClient.wrapReturnCode(result);
                        }
                        // After an upgrade, only the profiles tied to the versions that were
                        // skipped are switched on; see enableNotifyForVersions.
                        if (lastVersion < newVersion) {
                            MainActivity.this.enableNotifyForVersions(lastVersion, newVersion, result.Data.APPPushProfileList);
                            return TorlaNixApiClient.wrapReturnCode(result);
                        }
                        return Flowable.empty();
                    }).subscribeWith(new ApiSubscriber<ReturnCode<NotifyProfileReturnCode>>() {
                        // The new version code is written only when the wrapped return code
                        // arrives, so the recorded version moves forward only after a result.
                        public void onNext(ReturnCode<NotifyProfileReturnCode> returnCode) {
                            SharedPreferences.Editor editor = MainActivity.this.sharedPreferences.edit();
                            editor.putInt("lastUpgradedAppVersion", newVersion);
                            editor.apply();
                        }
                    }));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        int shopId = AppEnvironment.getShopId();
        boolean trackEnabled = LoginTracking.isTrackingEnabled();
        String osVersion = "Android_" + Build.VERSION.SDK_INT;
        // The CDN result is mapped on a computation thread and delivered on the main thread for
        // the dialogs.
        Flowable announcements = TorlaNixApiClient.queryCdn(new AppAnnouncementQuery(shopId, "Android", appVersionName, osVersion)).observeOn(Schedulers.computation()).map(AnnouncementMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread());
        // The forced-logout list is requested fresh only when tracking is enabled. Otherwise a
        // single empty list stands in, so the zip below still emits.
        Flowable forceLogout = trackEnabled ? TorlaNixApiClient.queryCdnFresh(new AppForcedLogoutVersionListQuery(shopId)).observeOn(Schedulers.computation()).map(ForceLogoutListMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()) : Flowable.just(new ArrayList<>());
        // zip waits for one item from each source and combines the pair into AppStartupData, so
        // the callback runs after both have answered.
        Flowable zipped = Flowable.zip(announcements, forceLogout, CombineFunction.INSTANCE);

        this.addDisposable((Disposable) zipped.subscribeWith(new ApiSubscriber<AppStartupData>() {
            public void onNext(AppStartupData data) {
                // Records that the announcement step is done, before any dialog is created.
                MainActivity.this.mainViewModel.announcementLoaded = true;
                // Stays true unless the forced-logout list is non-empty and no entry matches. The
                // callback below is not invoked when the list is empty.
                boolean shouldLogout = true;
                if (data.announcements.size() > 0) {
                    MainActivity activity = MainActivity.this;
                    // The dialog's callback emits the Announcement destination only when it
                    // reports true; show starts at index 0 of the list.
                    activity.announcementDialog = new AnnouncementDialog(activity, activity.mainViewModel, showAnnouncement -> {
                        if (showAnnouncement) {
                            MainActivity.this.mainViewModel.emit(MainViewModel.Destination.Announcement);
                        }
                    });
                    MainActivity.this.announcementDialog.show(data.announcements, 0);
                } else {
                    // With no announcements, the stored announcement actions are removed from the
                    // default preferences.
                    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    prefsEditor.remove("com.announcementsharepreferences.actions");
                    prefsEditor.commit();
                }

                if (data.forceLogoutVersions.size() > 0) {
                    MainActivity activity = MainActivity.this;
                    activity.forceLogoutDialog = new ForceLogoutDialog(activity, AppInitializer.instance.getServiceModule(), MainActivity.this.mainViewModel, showForceLogout -> {
                        if (showForceLogout) {
                            MainActivity.this.mainViewModel.emit(MainViewModel.Destination.ForceLogout);
                        }
                    });
                    ForceLogoutDialog dialog = MainActivity.this.forceLogoutDialog;
                    List<ForceLogoutVersion> versions = data.forceLogoutVersions;
                    ForceLogoutVersionItem matchedItem = null;
                    ArrayList<ForceLogoutVersionItem> items = new ArrayList<>();
                    // Each version is copied into an item that carries its parsed integer parts,
                    // for the comparisons below.
                    for (ForceLogoutVersion version : versions) {
                        ForceLogoutVersionItem item = new ForceLogoutVersionItem();
                        String itemVersionName = item.version = version.Version;
                        item.message = version.Message;
                        item.versionParts = dialog.parseVersion(itemVersionName);
                        items.add(item);
                    }
                    // The list is sorted with the dialog's comparator only when there is more than
                    // one item; that order decides which match wins.
                    if (items.size() > 1) {
                        Collections.sort(items, new ForceLogoutVersionComparator(dialog));
                    }
                    String currentVersionName = AppEnvironment.getVersionName();
                    // The saved side comes from the service module's last-login version.
                    String savedVersionName = dialog.serviceModule.getLastLoginVersion();
                    List<Integer> currentVersion = dialog.parseVersion(currentVersionName);
                    List<Integer> savedVersion = dialog.parseVersion(savedVersionName);
                    // Pick the first listed version that the current app has reached and the saved version is still below
                    for (ForceLogoutVersionItem item : items) {
                        List<Integer> itemVersion = item.versionParts;
                        // Parts are compared index by index up to the longer list, and a missing
                        // part counts as 0. For example, current [2,5] against listed [2,5,0]
                        // stays equal throughout, so reachesVersion remains true; [2,4] against
                        // [2,5] stops at index 1 with 4 < 5, so it is false.
                        int size = currentVersion.size() > itemVersion.size() ? currentVersion.size() : itemVersion.size();
                        boolean reachesVersion = true;
                        for (int index = 0; index < size; index++) {
                            int current = dialog.hasIndex(currentVersion, index) ? currentVersion.get(index) : 0;
                            int listed = dialog.hasIndex(itemVersion, index) ? itemVersion.get(index) : 0;
                            if (current != listed) {
                                reachesVersion = current > listed;
                                break;
                            }
                        }
                        if (!reachesVersion) {
                            continue;
                        }
                        // An equal saved version leaves belowVersion false. For example, saved
                        // [2,4,9] against listed [2,5,0] stops at index 1 with 4 < 5, so the item
                        // matches.
                        int savedSize = savedVersion.size() > itemVersion.size() ? savedVersion.size() : itemVersion.size();
                        boolean belowVersion = false;
                        for (int index = 0; index < savedSize; index++) {
                            int saved = dialog.hasIndex(savedVersion, index) ? savedVersion.get(index) : 0;
                            int listed = dialog.hasIndex(itemVersion, index) ? itemVersion.get(index) : 0;
                            if (saved != listed) {
                                belowVersion = saved < listed;
                                break;
                            }
                        }
                        if (belowVersion) {
                            matchedItem = item;
                            break;
                        }
                    }
                    // A match stores its message in the static MainViewModel.forceLogoutMessage,
                    // but only when the dialog has a view model. No match turns shouldLogout off.
                    if (matchedItem != null) {
                        if (dialog.viewModel != null) {
                            MainViewModel.forceLogoutMessage = matchedItem.message;
                        }
                    } else {
                        shouldLogout = false;
                    }
                    // When the dialog holds a callback it receives the decision. With the lambda
                    // passed above, true emits the ForceLogout destination.
                    ForceLogoutDialog.Callback callback = dialog.callback;
                    if (callback != null) {
                        callback.onResult(shouldLogout);
                    }
                }

                // Dispatches whatever is now pending, after both startup results have been
                // handled.
                MainActivity.this.mainViewModel.dispatchPending();
            }
        }));

        int settingShopId = AppEnvironment.getShopId();
        String groupName = "AppFirstDownload";
        String key = "IsDisplay";
        // A value of exactly "0" stores false for the first-download display. Any other value, a
        // null response or null data stores true. Nothing is written if onNext is never called.
        this.addDisposable((Disposable) StringHelpers.applyFlowableTransform(TorlaNixApiClient.instance.webApiService.getShopStaticSettingByGroupNameKey(settingShopId, groupName, key)).subscribeWith(new ApiSubscriber<ShopStaticSettingByGroupNameKeyResponse>() {
            public void onNext(ShopStaticSettingByGroupNameKeyResponse response) {
                if (response != null && response.getData() != null && "0".equals(response.getData().getValue())) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putBoolean("com.is.show.firstdownload", false).commit();
                } else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putBoolean("com.is.show.firstdownload", true).commit();
                }
            }
        }));
    }

    /**
     * Recurses down from newVersion to lastUpgradedVersion and applies the steps on the way back
     * up, from oldest to newest. Tracing (16, 18): it calls (16, 17), which calls (16, 16), which
     * does nothing; (16, 17) switches on TradesOrder and (16, 18) switches on ECoupon. Recursion
     * depth equals newVersion minus lastUpgradedVersion.
     */
    public final void enableNotifyForVersions(int lastUpgradedVersion, int newVersion, ArrayList<NotifyProfile> notifyProfileList) {
        if (lastUpgradedVersion < newVersion) {
            this.enableNotifyForVersions(lastUpgradedVersion, newVersion - 1, notifyProfileList);
        }

        // Switches on the TradesOrder profile for version 17, if the list has one.
        if (newVersion == 17 && lastUpgradedVersion < 17) {
            NotifyProfile tradesOrderProfile = LoginTracking.findProfile(notifyProfileList, new ProfileFilter() {
                public boolean evaluate(Object targetProfile) {
                    return ((NotifyProfile) targetProfile).type.equals("TradesOrder");
                }
            });
            if (tradesOrderProfile != null) {
                tradesOrderProfile.switchValue = true;
            }
        }

        // Switches on the ECoupon profile for version 18, if the list has one.
        if (newVersion == 18 && lastUpgradedVersion < 18) {
            NotifyProfile couponProfile = LoginTracking.findProfile(notifyProfileList, new ProfileFilter() {
                public boolean evaluate(Object targetProfile) {
                    return ((NotifyProfile) targetProfile).type.equals("ECoupon");
                }
            });
            if (couponProfile != null) {
                couponProfile.switchValue = true;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only creates the helper; returning true keeps the menu shown, and no items are inflated
        // here.
        this.optionsMenuHelper = new OptionsMenuHelper();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sidebar selection is held in static fields that outlive this activity, so it is
        // reset to no selection (-1 indexes, type 0).
        SideBarSelection.selectedItem = new SideBarParentChooseItem();
        SideBarSelection.parentIndex = -1;
        SideBarSelection.childIndex = -1;
        SideBarSelection.selectedType = 0;
    }

    @Override
    public void onPause() {
        // clear() disposes the coupon sync requests that are in flight but keeps the container
        // usable, so checkEcouponBroadcast can add new ones on a later resume.
        this.couponSyncManager.compositeDisposableHelper.compositeDisposable.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reset the view-model flags so every check runs again; a reload is
        // requested only when the user is logged out.
        if (!this.isFirstResume) {
            MainViewModel viewModel = this.mainViewModel;
            viewModel.appStatusChecked = false;
            viewModel.loginCheckPending = false;
            viewModel.reloadRequested = !AppEnvironment.isLoggedIn();
            viewModel.dialogPending = false;
            viewModel.mainReady = false;
        }

        int shopId = AppEnvironment.getShopId();
        String osType = "Android";
        // Asks the CDN whether the app is enabled for this shop on Android, mapped off the main
        // thread.
        Flowable appStatus = TorlaNixApiClient.queryCdn(new AppEnableStatusQuery(shopId, osType)).observeOn(Schedulers.computation()).map(AppEnableStatusMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread());

        this.addDisposable((Disposable) appStatus.subscribeWith(new ApiSubscriber<ShopStatus>() {
            public void onNext(ShopStatus shopStatus) {
                MainViewModel viewModel = MainActivity.this.mainViewModel;
                // Marks the status check as done. A disabled app emits AppDisable before
                // dispatching.
                viewModel.appStatusChecked = true;
                if (!shopStatus.IsEnable) {
                    viewModel.emit(MainViewModel.Destination.AppDisable);
                }

                MainActivity.this.mainViewModel.dispatchPending();
            }
        }));
        Flowable cmsHeader = TorlaNixApiClient.queryCdn(new GetCmsHeaderQuery(AppEnvironment.getShopId()));
        // Loads the CMS header with the shared scheduler and error handling and maps it for
        // PopupAdSubscriber.
        Flowable popupAdFlowable = ViewHelper.withErrorHandler(ViewHelper.withSchedulers(cmsHeader), null).map(CmsHeaderMapper.INSTANCE);
        this.addDisposable((Disposable) popupAdFlowable.subscribeWith(new PopupAdSubscriber(this)));
        // The first resume with adult censoring enabled and passed requests a forced login once. A
        // later resume while that login is still marked shown only sets dialogPending. Every other
        // case marks the login check pending and starts the coupon check.
        if (this.isFirstResume && AdultCensorSettings.instance.isCensorEnabled() && AdultCensorSettings.instance.isCensorPassed() && !this.isLoginShown) {
            this.isLoginShown = true;
            this.mainViewModel.loginCheckPending = true;
            this.mainViewModel.emit(MainViewModel.Destination.ForceLogin);
        } else if (this.isLoginShown) {
            this.mainViewModel.dialogPending = true;
        } else {
            this.mainViewModel.loginCheckPending = true;
            this.checkEcouponBroadcast();
        }

        this.mainViewModel.dispatchPending();
        // Cleared only after this resume's dispatch, so the branch above sees the first resume as
        // first.
        this.isFirstResume = false;
    }

    public final void checkEcouponBroadcast() {
        // Offline devices skip the sync, mark a dialog pending and dispatch at once.
        if (CollectionUtils.isOnline(AppInitializer.appContext)) {
            CouponSyncManager syncManager = this.couponSyncManager;
            syncManager.ecouponFetched = false;
            syncManager.couponFetched = false;
            EcouponSharePrefs sharePrefs = syncManager.sharePrefs;
            // A missing last-trigger time counts as 0, so the elapsed time becomes the whole
            // current epoch in milliseconds, and the 24-hour test passes.
            long elapsed = System.currentTimeMillis() - (sharePrefs.prefs.contains("com.ecouponshare.last.trigger")
                    ? sharePrefs.prefs.getLong("com.ecouponshare.last.trigger", 0L) : 0L);
            // toHours truncates: 30 hours elapsed gives 30 and syncs, while 23.9 hours gives 23
            // and skips.
            if (TimeUnit.MILLISECONDS.toHours(elapsed) >= 24L) {
                EcouponSharePrefs broadcastPrefs = syncManager.sharePrefs;
                if (broadcastPrefs.prefs.contains("com.ecouponshare.broadcast")
                        ? !broadcastPrefs.prefs.getBoolean("com.ecouponshare.broadcast", false) : true) {
                    // The e-coupon and coupon lists are each requested only when their feature is
                    // enabled. Their subscribers report to the sync manager, and the disposables
                    // go into the container that onPause clears.
                    if (AppEnvironment.isMemberLocationEnabled(MemberLocation.ECoupon) && !syncManager.ecouponFetched) {
                        CompositeDisposableHelper compositeDisposableHelper = syncManager.compositeDisposableHelper;
                        Flowable flowable = TorlaNixApiClient.queryCdn(new ECouponListQuery(AppEnvironment.getShopId()))
                                .observeOn(Schedulers.computation()).map(ECouponListMapper.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread());
                        Disposable disposable = (Disposable) flowable.subscribeWith(new ECouponListSubscriber(syncManager));
                        compositeDisposableHelper.compositeDisposable.add(disposable);
                    }
                    if (AppEnvironment.isCouponEnabled() && !syncManager.couponFetched) {
                        CompositeDisposableHelper compositeDisposableHelper = syncManager.compositeDisposableHelper;
                        Flowable flowable = TorlaNixApiClient.queryCdn(new CouponListQuery(AppEnvironment.getShopId(), "list"))
                                .observeOn(Schedulers.computation()).map(CouponListMapper.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread());
                        Disposable disposable = (Disposable) flowable.subscribeWith(new CouponListSubscriber(syncManager));
                        compositeDisposableHelper.compositeDisposable.add(disposable);
                    }
                    // Returns without notifying the listener; any result comes from the
                    // subscribers. If neither feature is enabled, nothing reports here.
                    return;
                }
            }

            // When the sync is skipped (too soon, or a broadcast is flagged), the listener is told
            // at once with false.
            CouponSyncManager.Listener listener = syncManager.listener;
            if (listener != null) {
                listener.onSyncFinished(false);
            }
        } else {
            this.mainViewModel.dialogPending = true;
            this.mainViewModel.dispatchPending();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (this.drawerLayout.isDrawerOpen(this.drawerView)) {
            this.drawerLayout.closeDrawer(this.drawerView);
        } else {
            Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);

            // Back-stack entries are popped normally. Any root fragment other than the three
            // listed is replaced by the shop main fragment. On those three, exiting takes two
            // presses.
            if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else if (!(currentFragment instanceof ShopMainFragmentV2) && !(currentFragment instanceof TraceSalePageListFragment) && !(currentFragment instanceof MemberZoneFragmentV2)) {
                FragmentRouter mainFragmentRouter = new FragmentRouter();
                mainFragmentRouter.fragment = new ShopMainFragmentV2();
                mainFragmentRouter.containerId = R.id.content_frame;
                mainFragmentRouter.commit(this);
            } else {
                BooleanFlag backPressState = this.backPressState;
                if (backPressState.value) {
                    this.handleBackPressed();
                    return;
                }

                backPressState.value = true;
                String leavingMessage = this.getString(R.string.leaving_app);
                Toast.makeText(this.getApplicationContext(), leavingMessage, Toast.LENGTH_SHORT).show();
                (new Handler()).postDelayed(new ResetFlagRunnable(backPressState), 2000L);
            }
        }
    }

    public final void handleBackPressed() {
        // Runs the superclass back handling directly, bypassing the checks in onBackPressed above.
        super.onBackPressed();
    }

    @Override
    public void navigateTo(MainViewModel.Destination destination) {
        // Navigation requests go through the view model, like every other destination.
        this.mainViewModel.emit(destination);
    }

    @Override
    public LiveData<MainUiState> getStateLiveData() {
        // Hands out the view model's UI state LiveData, which the view layer can observe.
        return this.mainViewModel.uiState.getValue();
    }

    @Override
    public MemberLevel getMemberLevel() {
        // Always reports the lowest member level.
        return MemberLevel.LevelZero;
    }

    public void showForceLogoutDialog(ForceLogoutEvent event) {
        ForceLogoutDialog dialog = forceLogoutDialog;
        String message = event.message;

        // The dialog is built on the force-logout dialog's activity and cannot be cancelled, so
        // the confirm button is the only way out.
        new AlertDialog.Builder(dialog.activity).setMessage(message).setPositiveButton(R.string.force_logout_confirm, new ForceLogoutConfirmListener(dialog)).setCancelable(false).show();
    }

    @Override
    public void requestReload() {
        // Only sets the flag; the reload happens on the next dispatchPending call.
        this.mainViewModel.reloadRequested = true;
    }

    @Override
    public void refreshMainState() {
        this.mainViewModel.dispatchPending();
    }

    @Override
    public void setBubbleHintMessage(String message) {
        View bubbleHintView = findViewById(R.id.retail_store_bubble_hint);
        // The message view is looked up inside the bubble hint view, not the whole layout.
        TextView messageTextView = bubbleHintView.findViewById(R.id.bubble_hint_message);
        messageTextView.setText(message);
    }

    @Override
    public void showBubbleHint() {
        BubbleHintPreferences preferences = BubbleHintPreferences.getInstance(this);
        // Shows the hint only when its show flag is on and it has not been dismissed, raised by 7
        // dp. A click hides it and turns the show flag off, so later calls skip it.
        if (preferences.getShowBubbleHint()) {
            if (!preferences.getBubbleHintDismissed()) {
                View bubbleHintView = findViewById(R.id.retail_store_bubble_hint);
                bubbleHintView.setVisibility(View.VISIBLE);
                bubbleHintView.setTranslationY(-ViewHelper.dpToPx(7.0F, getResources().getDisplayMetrics()));
                bubbleHintView.setOnClickListener(view -> {
                    hideBubbleHint();
                    BubbleHintPreferences.getInstance(this).setShowBubbleHint(false);
                });
            }
        }
    }

    @Override
    public void hideBubbleHint() {
        View bubbleHintView = findViewById(R.id.retail_store_bubble_hint);
        // Moves the hint down by 7 dp, where showBubbleHint moved it up by 7 dp, and hides it.
        bubbleHintView.setTranslationY(ViewHelper.dpToPx(7.0F, getResources().getDisplayMetrics()));
        bubbleHintView.setVisibility(View.GONE);
    }

    public void showNoticeFromEvent(NoticeEvent event) {
        // The event's code chooses which dialog showDialogForCode builds.
        showDialogForCode(event.message, event.code);
    }

    public final void showDialogForCode(String message, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        // The login check is wrapped for the update dialog listeners.
        CallbackHolder loginCallback = new CallbackHolder(this, new LoginCheck(new ActivityHolder(this)));

        switch (code) {
            case AnnouncementDialog.CODE_FORCE_UPDATE: {
                // Fetches fresh update info. On error it logs and falls back to the configured
                // package name and force flag, so the dialog still appears.
                addDisposable(repository.fetchUpdateInfo(AppEnvironment.getShopId())
                        .subscribeWith(new ApiSubscriber<AppUpdateResponse>() {

                            public void onError(Throwable e) {
                                LoginTracking.logError(e);
                                showForceUpdateDialog(MainActivity.this, AppEnvironment.getPackageName(), AppEnvironment.isForceUpdate(), builder, loginCallback);
                            }

                            public void onNext(AppUpdateResponse t) {
                                showForceUpdateDialog(MainActivity.this, t.packageName, t.forceUpdate, builder, loginCallback);
                            }
                        }));
                break;
            }
            case AnnouncementDialog.CODE_OPTIONAL_UPDATE: {
                // Same fetch and fallback as the forced update, but the dialog built is the
                // optional one.
                addDisposable(repository.fetchUpdateInfo(AppEnvironment.getShopId())
                        .subscribeWith(new ApiSubscriber<AppUpdateResponse>() {

                            public void onError(Throwable e) {
                                LoginTracking.logError(e);
                                showOptionalUpdateDialog(MainActivity.this, AppEnvironment.getPackageName(), AppEnvironment.isForceUpdate(), builder, loginCallback);
                            }

                            public void onNext(AppUpdateResponse t) {
                                showOptionalUpdateDialog(MainActivity.this, t.packageName, t.forceUpdate, builder, loginCallback);
                            }
                        }));
                break;
            }
            case AnnouncementDialog.CODE_APP_CLOSED: {
                // App-closed notices finish the activity on OK and also on cancel, so the user
                // cannot stay in the app.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).setTitle(R.string.announcement_closeapp)
                .show();
                break;
            }
            // Any other code shows nothing; the builder is dropped.
            default:
                break;
        }

    }

    public final void showBlurNotifyDialog() {
        // Login opens the login page and cancel closes the dialog. Because of the dismiss
        // listener, either choice runs onLoginDialogDismissed.
        DialogInterface.OnClickListener loginClickListener = this::onLoginClicked;
        DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> dialog.cancel();
        DialogInterface.OnDismissListener dismissListener = this::onLoginDialogDismissed;
        androidx.appcompat.app.AlertDialog dialogView = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.blur_notify_dialog_layout, null))
                .setPositiveButton(this.getText(R.string.blur_notify_dialog_login_button), loginClickListener)
                .setNegativeButton(this.getText(R.string.blur_notify_dialog_cancel_button), cancelClickListener)
                .setCancelable(false)
                .setOnDismissListener(dismissListener)
                .show();
        // getButton returns buttons only after show(), so the theme tint is applied after showing.
        dialogView.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeManager.getInstance().getThemeColor(this.getResources().getColor(R.color.ui_default)));
        dialogView.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeManager.getInstance().getThemeColor(this.getResources().getColor(R.color.ui_default)));
    }

    public void showShopClosed(ShopClosedEvent event) {
        ActivityHolder activityHolder = shopClosedHelper;

        // A non-cancellable notice whose only button is handled by FinishActivityOnClickListener
        // on the same holder.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityHolder.activity);
        dialogBuilder.setPositiveButton(R.string.ok, new FinishActivityOnClickListener(activityHolder));
        dialogBuilder.setMessage(R.string.shop_closed);
        dialogBuilder.setTitle(R.string.notice).setCancelable(false).show();
    }

    public void onLoginDialogDismissed(DialogInterface dialog) {
        // Clears the login-shown state and the pending dialog, then reruns the coupon check that
        // the forced login had held back.
        isLoginShown = false;
        mainViewModel.dialogPending = false;
        this.checkEcouponBroadcast();
    }

    public void onCouponSyncEvent(CouponSyncEvent event) {
        // Passes the event's shop id, group name and key to the sync manager.
        couponSyncManager.syncCoupons(event.shopId, event.groupName, event.key);
    }

    public void showPopupAd(PopupAdEvent event) {
        PopupAdPreferences adPreferences = PopupAdPreferences.getInstance(this);

        // The ad id and time are stored, and the remaining count is lowered by one, before the ad
        // is shown; a count of 3 becomes 2.
        adPreferences.setAdId(event.data.adId);
        adPreferences.setLastShown(System.currentTimeMillis());
        adPreferences.setShownCount(adPreferences.getShownCount() - 1);
        // The dialog fragment is shown with an empty tag.
        this.popupAd = PopupAd.newInstance(event.data);
        this.popupAd.show(this.getSupportFragmentManager(), "");
    }

    public void onAfterLogin(boolean hasNew) {
        // Called by CouponSyncManager. It always marks a dialog pending, emits Coupon only when
        // there is something new, and then dispatches.
        mainViewModel.dialogPending = true;
        if (hasNew) {
            mainViewModel.emit(MainViewModel.Destination.Coupon);
        }

        mainViewModel.dispatchPending();
    }

    public void onLoginClicked(DialogInterface dialog, int which) {
        // Opens the login page with null and empty extras.
        RouteBuilder.openLoginPage(this, null, "", null);
    }

    public static void checkAppUpdate(final MainActivity mainActivity) {
        mainActivity.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

            public void onSuccess(final AppUpdateInfo appUpdateInfo) {
                // Proceeds only for an available update or one already in progress, and only when
                // the flexible type is allowed. The flow is started with request code 108, and any
                // failure to get the info is ignored.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            mainActivity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, mainActivity, 108);
                        } catch (IntentSender.SendIntentException sendIntentException) {
                            sendIntentException.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public final void onFailure(Exception it) {
            }
        });
    }

    public static void showForceUpdateDialog(
            final MainActivity mainActivity,
            final String packageName,
            final Boolean isForceUpdate,
            final AlertDialog.Builder builder,
            final CallbackHolder loginCheckCallback
    ) {
        // The builder already holds the message from showDialogForCode. This adds the update
        // button and title; cancelling goes to MainActivityCancelListener.
        builder.setPositiveButton(R.string.announcement_go_update, new
                UpgradeDialogListener(mainActivity, isForceUpdate, loginCheckCallback, packageName))
                .setTitle(R.string.announcement_fore_update_title)
                .setOnCancelListener(new MainActivityCancelListener(mainActivity))
                .show();
    }

    public static void showOptionalUpdateDialog(
            final MainActivity mainActivity,
            final String packageName,
            final Boolean isForceUpdate,
            final AlertDialog.Builder builder,
            final CallbackHolder callbackHolder
    ) {
        // Adds the update button and a dismiss button backed by CancelDialogListener to the
        // builder, which already holds the message.
        builder.setPositiveButton(R.string.announcement_go_update, new
                UpdateDialogClickListener(mainActivity, isForceUpdate, callbackHolder, packageName))
                .setNegativeButton(R.string.ecoupon_dialog_promotion_i_know, new CancelDialogListener(mainActivity))
                .setTitle(R.string.announcement_update_title)
                .show();
    }

}
