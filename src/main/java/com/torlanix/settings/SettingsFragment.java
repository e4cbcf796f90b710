/*
 * Hosts the settings list. onCreate builds a UserSession, menu builder, controller and presenter
 * chain. On a first creation it starts the referee and push profile requests and an email setting
 * fetch; their subscriptions sit in the controller's CompositeDisposable until onDetach clears
 * them. The RecyclerView shows a SettingsAdapter, and the presenter refreshes items on each
 * resume. A hidden menu item, tapped or long-pressed, lists the debug item titles. Methods shaped
 * as (DialogInterface, int) write debug preferences and flags, and login results return through
 * onActivityResult.
 */
package com.torlanix.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.base.views.appcompat.RetrofitActionBarFragment;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.settings.referee.LocationRefereeListFragment;
import com.torlanix.switchemaillang.SwitchEmailLangFragment;

import app.util.text.StringHelpers;
import app.shell.ActivityHolder;
import app.shell.AppInitializer;
import app.shell.MenuResources;
import app.shell.SharedPreferenceStore;
import app.shell.core.rx.CompositeDisposableHelper;
import app.shell.core.login.LoginCheck;
import app.shell.core.config.AppConfig;
import app.shell.base.config.PreferenceHolder;
import app.shell.base.feature.flags.FeatureFlagStore;
import app.shell.core.util.CallbackHolder;
import app.main.base.util.route.RouteBuilder;
import app.shell.navigation.FragmentRoute;
import app.settings.debug.DebugItemClickListener;
import app.settings.debug.NotificationSettingsPresenter;
import app.settings.debug.PresenterActionCallback;
import app.settings.debug.PresenterChangeCallback;
import app.shell.settings.PushProfileObserver;
import app.shell.settings.RefereeProfileObserver;
import app.shell.settings.SettingsAdapter;
import app.settings.debug.NotificationSettingsController;
import app.settings.debug.UserSession;
import app.core.debug.DebugSettingItem;
import app.shell.settings.SettingsMenuBuilder;
import app.shell.settings.SettingsPreferences;
import app.settings.debug.NotificationView;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import app.shell.R;

/**
 * Implements NotificationView so the presenter, which receives this fragment in onCreate, can call
 * back into it.
 */
public class SettingsFragment extends RetrofitActionBarFragment implements NotificationView {

    /**
     * Created in onCreate; the lifecycle methods below that use it assume onCreate has already
     * run.
     */
    public NotificationSettingsPresenter presenter;
    public UserSession dataManager;

    /**
     * Created with the fragment rather than the view, so a recreated view reattaches this same
     * adapter.
     */
    public SettingsAdapter adapter = new SettingsAdapter();

    /**
     * Matches the shape of DialogInterface.OnClickListener.onClick, so it can be passed as a
     * method reference for a dialog choice. Both arguments are ignored.
     */
    public static void enableCmsLinkColor(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs, "com.torlanix.cms.cms_link_color_trigger", true);
    }

    public static void disableCmsLinkColor(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs, "com.torlanix.cms.cms_link_color_trigger", false);
    }

    public static void enableCmsTitleToggle(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs,"com.torlanix.cms.preference.cmsTitleToggle", true);
    }

    public static void disableCmsTitleToggle(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs, "com.torlanix.cms.preference.cmsTitleToggle", false);
    }

    public static void enableStaffBoardToggle(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs, "com.torlanix.cms.preference.staffBoardToggle", true);
    }

    public static void disableStaffBoardToggle(DialogInterface dialog, int which) {
        StringHelpers.putBooleanPref(PreferenceHolder.getInstance().prefs, "com.torlanix.cms.preference.staffBoardToggle", false);
    }

    /**
     * An instance method rather than static because the flag store is looked up through this
     * fragment's context.
     */
    public void enableFeatureFlag(DialogInterface dialog, int which) {
        FeatureFlagStore.Companion.getInstance(getContext()).setEnabled(true);
    }

    public void disableFeatureFlag(DialogInterface dialog, int which) {
        FeatureFlagStore.Companion.getInstance(getContext()).setEnabled(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() disposes every subscription added to the controller's container, including the
        // referee and push requests, but leaves the container usable for later additions.
        presenter.controller.compositeDisposableHelper.compositeDisposable.clear();
    }

    public void showNetworkDisableDialog() {
        // The OK button has a null listener, so it only dismisses the dialog; outside taps are
        // disabled on the dialog that show() returns.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.setting_network_disable_msg))
                .setPositiveButton(getString(R.string.ok), null)
                .show().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.actionbar_title_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 is the request code that openLoginPage uses, so returning from that login refetches
        // the email setting.
        if (requestCode == 9999) {
            presenter.fetchEmailSetting();
        } else if (requestCode == SettingsAdapter.REQUEST_LOGIN_FOR_REFEREE && AppInitializer.instance.getServiceModule().hasAuthCookie()) {
            // The referee check runs only if the login left an auth cookie; resultCode is not
            // consulted.
            presenter.checkHasReferee(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the hidden debug entry is
        // attached.
        setHasOptionsMenu(true);

        // Built in dependency order, since each object takes the one before it; the presenter also
        // gets this fragment as its view.
        this.dataManager = new UserSession(getContext(), new SettingsPreferences(getContext()));
        SettingsMenuBuilder menuBuilder = new SettingsMenuBuilder(this.dataManager);
        NotificationSettingsController controller = new NotificationSettingsController(dataManager, menuBuilder, new CompositeDisposableHelper());
        this.presenter = new NotificationSettingsPresenter(this, controller, dataManager, new SharedPreferenceStore());

        // Network fetches start only on a first creation; a restored fragment only refreshes its
        // items.
        if (savedInstanceState == null) {
            // Request the referee profile for this shop
            NotificationSettingsController refereeController = this.presenter.controller;
            PresenterActionCallback refereeCallback = new PresenterActionCallback(this.presenter);
            CompositeDisposableHelper refereeHelper = refereeController.compositeDisposableHelper;
            int shopId = AppConfig.instance.getShopId();
            // The transformed Flowable is subscribed with an observer that reports to the
            // controller and callback. The observer doubles as the Disposable kept in the
            // controller's container, so onDetach can cancel it.
            Disposable refereeDisposable = (Disposable) StringHelpers.applyFlowableTransform(
                    TorlaNixApiClient.instance.webApiService.getAppRefereeProfile(shopId))
                    .subscribeWith(new RefereeProfileObserver(refereeController, refereeCallback));
            refereeHelper.compositeDisposable.add(refereeDisposable);

            // Request the push profile data for this device
            NotificationSettingsController pushController = this.presenter.controller;
            PresenterChangeCallback pushCallback = new PresenterChangeCallback(this.presenter);
            SharedPreferenceStore store = new SharedPreferenceStore();
            CompositeDisposableHelper pushHelper = pushController.compositeDisposableHelper;
            // The push profile is requested by this device's id rather than by shop id.
            String deviceId = store.getDeviceId();
            Disposable pushDisposable = (Disposable) StringHelpers.applyFlowableTransform(
                    TorlaNixApiClient.instance.webApiService.getAllAppPushProfileDataV2(deviceId))
                    .subscribeWith(new PushProfileObserver(pushController, pushCallback));
            pushHelper.compositeDisposable.add(pushDisposable);

            this.presenter.fetchEmailSetting();

            // For a signed-out user, the three email preferences are forced to true; commit()
            // writes them synchronously.
            if (!this.presenter.userSession.isLoggedIn()) {
                this.presenter.controller.menuBuilder.preferences.preferenceStore.preferences.edit()
                        .putBoolean("pref_email_promotion", true)
                        .putBoolean("pref_email_price_drop", true)
                        .putBoolean("pref_email_trades_order", true)
                        .commit();
            }
        } else {
            this.presenter.refreshItems();
        }

        // Appended to this instance's new menu builder on each onCreate; 900 and 904 come first,
        // in this order, ahead of any debug-mode entries.
        menuBuilder.items.add(new DebugSettingItem(900, menuBuilder.getString(R.string.is_open_page_serial_mode)));
        StringHelpers.addItemToList(904, "火星文 ALIEN", menuBuilder.items);

        // The remaining entries are added only when the app config reports debug mode.
        if (AppConfig.instance.isDebugMode()) {
            menuBuilder.items.add(new DebugSettingItem(902, menuBuilder.getString(R.string.shop_home_page_config)));
            menuBuilder.items.add(new DebugSettingItem(905, menuBuilder.getString(R.string.debug_cms_color_lock)));
            StringHelpers.addItemToList(906, "穿搭模組開關", menuBuilder.items);
            StringHelpers.addItemToList(907, "PX門市外送", menuBuilder.items);
            StringHelpers.addItemToList(908, "PX門市自取", menuBuilder.items);
            StringHelpers.addItemToList(909, "購物車 P0 開關", menuBuilder.items);
            StringHelpers.addItemToList(1001, "qa環境切換開關", menuBuilder.items);
            StringHelpers.addItemToList(1002, "Cms Title 開關", menuBuilder.items);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.setting_menu, menu);
        MenuItem hiddenItem = menu.findItem(R.id.action_hidden);
        // The inflated menu may lack the hidden item, and then no long-press handler is attached.
        if (hiddenItem == null) {
            return;
        }
        hiddenItem.getActionView().findViewById(R.id.main_icon)
                .setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onOptionsItemSelected(hiddenItem);
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.settings_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);

        // Set again each time the view is created; it opens SwitchEmailLangFragment through
        // FragmentRoute with an empty bundle.
        this.adapter.listener = new SettingsAdapter.OnEmailLangClickListener() {
            @Override
            public void onClick() {
                Context context = getContext();
                Bundle bundle = new Bundle();
                FragmentRoute route = FragmentRoute.forFragment(SwitchEmailLangFragment.class);
                route.arguments = bundle;
                route.start(context);
            }
        };

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_hidden) {
            String[] items = null;
            List<DebugSettingItem> debugSettingItems = presenter.controller.menuBuilder.items;
            // Titles are copied in list order, so entries 900 and 904 give a two-entry array; a
            // null or empty list gives an empty dialog.
            if (debugSettingItems == null) {
                items = new String[0];
            } else if (debugSettingItems.size() > 0) {
                items = new String[debugSettingItems.size()];
                int i = 0;
                Iterator<DebugSettingItem> it = debugSettingItems.iterator();
                while (it.hasNext()) {
                    items[i] = it.next().title;
                    i++;
                }
            } else {
                items = new String[0];
            }

            // The dialog's tapped index follows the order of items, which matches the order of the
            // builder's list.
            new AlertDialog.Builder(getContext())
                    .setItems(items, new DebugItemClickListener(this))
                    .show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first, so items refresh even when
        // onCreate skipped the fetches.
        presenter.refreshItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on each start, so coming back from another screen reports the screen name again.
        sendGaScreenName(getString(R.string.ga_screen_name_setting_page));
    }

    public void openLoginPage() {
        // Request code 9999 ties this login's result to the email setting refetch in
        // onActivityResult.
        RouteBuilder.openLoginPageForResult(this, null, null, 9999);
    }

    public void openRefereeList(boolean isShowWorker) {
        // Returns quietly when the fragment is not attached, since the route needs a context to
        // start.
        if (getContext() == null) {
            return;
        }
        Context context = getContext();
        Bundle bundle = StringHelpers.bundleWithBoolean(LocationRefereeListFragment.ARG_SHOW_WORKER, isShowWorker);
        FragmentRoute route = FragmentRoute.forFragment(LocationRefereeListFragment.class);
        route.arguments = bundle;
        route.start(context);
    }

    public void showPasswordDialog(DialogInterface dialog, int which) {
        // Has the dialog click listener shape. requireActivity throws IllegalStateException when
        // the fragment is detached; otherwise CallbackHolder runs a LoginCheck bound to the
        // activity.
        new CallbackHolder(requireActivity(), new LoginCheck(new ActivityHolder(requireActivity()))).call();
    }
}
