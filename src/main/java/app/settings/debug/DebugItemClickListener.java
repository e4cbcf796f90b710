/*
 * Handles a tap in a debug menu dialog by turning the tapped position into a menu item id and
 * running that item's action. The id is looked up in the presenter's controller menu list, so the
 * dialog's rows must be in the same order as that list. Several actions open a follow-up
 * AlertDialog whose buttons go to separate listeners or to SettingsFragment methods. Others wipe
 * stored preferences, start an activity, show the QA environment dialog fragment or route to the
 * retail store picker. Each handled id re-reads presenter.view and casts it, so the view must be
 * the SettingsFragment at runtime.
 */
package app.settings.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torlanix.px.selectstore.SelectRetailStoreFragment;
import com.torlanix.settings.QaEnvSettingDialogFragment;
import com.torlanix.settings.SettingsFragment;

import debug.ShopHomePageArrangeActivty;

import app.settings.locale.AlienSettings;
import app.settings.navigation.PageTransition;
import app.main.base.util.route.RouteBuilder;
import app.shell.util.CollectionUtils;
import app.base.common.tracking.LoginTracking;

import java.util.ArrayList;
import java.util.UUID;
import app.shell.R;

public class DebugItemClickListener implements DialogInterface.OnClickListener {
    /**
     * Kept only to reach its presenter when a row is tapped.
     */
    public final SettingsFragment fragment;

    public DebugItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the menu first, so it is gone before any follow-up dialog, activity or
        // fragment appears.
        dialog.dismiss();
        NotificationSettingsPresenter presenter = this.fragment.presenter;
        // `which` is the tapped position. An id with no case below only dismisses the menu.
        int id = presenter.controller.menuBuilder.items.get(which).id;
        switch (id) {
            case 900:
                // Asks whether to turn serial mode on. The positive button sets the
                // SerialModeStore flag to true through SerialModeOnClickListener, and the negative
                // button goes to SerialModeOffClickListener.
                SettingsFragment settingFragment = (SettingsFragment) presenter.view;
                String shopHomePageMsg = settingFragment.getString(R.string.is_open_page_serial_mode);
                String shopHomePageYesBtn = settingFragment.getString(R.string.open_serial_mode);
                String shopHomePageNoBtn = settingFragment.getString(R.string.close_serial_mode);

                new AlertDialog.Builder(settingFragment.getContext()).setMessage(shopHomePageMsg)
                        .setPositiveButton(shopHomePageYesBtn, new SerialModeOnClickListener(settingFragment))
                        .setNegativeButton(shopHomePageNoBtn, new SerialModeOffClickListener(settingFragment))
                        .show();
                break;
            case 901:
                settingFragment = (SettingsFragment) presenter.view;
                Context context = settingFragment.getActivity();
                // Names of the preference files emptied by this reset.
                String[] sharepreferenceKeys = {"com.torlanix.utils.appRater",
                        "com.torlanix.shared.preference",
                        "FavoritePreference",
                        "TorlanixGCMRegister",
                        "com.torlanix.memberzone.v2.memberzonedatasaver.memberzonedata",
                        "com.torlanix.app.migration",
                        "LbsDate",
                        "com.torlanix.searchview.searchResult",
                        "com.torlanix.notify.message",
                        "com.torlanix.ShopInfo",
                        "com.torlanix.shopapp.ShopContractSettingUtils",
                        "udidhelper.udidsharepreference"};
                // Clears every listed preference file and then the default preference file.
                // apply() updates each one in memory at once and writes it to disk in the
                // background.
                for (String cleanKey : sharepreferenceKeys) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(cleanKey, Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.clear();
                editor.apply();

                // Store a freshly generated device id after wiping the preferences
                String deviceId = UUID.randomUUID().toString();
                // This write must come after the clears: this preferences file is in the list
                // above, so writing the id earlier would wipe it. commit() writes synchronously,
                // so the new id is on disk before this case ends.
                SharedPreferences.Editor preference = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).edit();
                preference.putString("com.torlanix.shopapp.pref.key.device.id", deviceId);
                preference.commit();

                break;
            case 1002:
                settingFragment = (SettingsFragment) presenter.view;
                // Both buttons call static SettingsFragment methods that take the dialog and the
                // button index. Case 909, by contrast, binds its handlers to the fragment
                // instance.
                new AlertDialog.Builder(settingFragment.getContext()).setMessage("Cms title 開關")
                        .setPositiveButton(settingFragment.getString(R.string.open_mode), SettingsFragment::enableCmsTitleToggle)
                        .setNegativeButton(settingFragment.getString(R.string.close_mode), SettingsFragment::disableCmsTitleToggle)
                        .show();
                break;
            case 902:
                settingFragment = (SettingsFragment) presenter.view;
                Context activity = settingFragment.getActivity();
                // Returns without starting anything when the fragment is no longer attached to an
                // activity.
                if (activity == null) {
                    return;
                }

                Intent intent = new Intent(activity, ShopHomePageArrangeActivty.class);
                // The activity is started in both branches. Under low memory the cache is cleared
                // and a toast is shown first.
                if (LoginTracking.isLowMemory()) {
                    CollectionUtils.clearCache(activity);
                    Toast.makeText(activity, activity.getString(R.string.low_memory), Toast.LENGTH_SHORT).show();
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(intent);
                }
                break;

            case 1001:
                QaEnvSettingDialogFragment qaEnv = new QaEnvSettingDialogFragment();
                settingFragment = (SettingsFragment) presenter.view;
                // Shown on the hosting activity's fragment manager under the tag "qa_env".
                qaEnv.show(settingFragment.getActivity().getSupportFragmentManager(), "qa_env");
                break;
            case 904:
                settingFragment = (SettingsFragment) presenter.view;
                AlertDialog.Builder builder = new AlertDialog.Builder(settingFragment.getContext());
                AlienSettings alienController = new AlienSettings(settingFragment.getContext());
                builder.setTitle("我要成為火星人");
                // The four labels map by position to LanguageClickListener's cases 0 to 3.
                // Position 0 turns the mode off, and positions 1 to 3 turn it on, each with a
                // different language and region pair.
                builder.setItems(new String[]{"火星人掰掰", "我要看 KEY 值",
                        "字串抽了沒", "哪裡有破版"},
                        new LanguageClickListener(settingFragment, alienController));
                AlertDialog alienDialog = builder.create();
                alienDialog.show();
                break;
            case 905:
                settingFragment = (SettingsFragment) presenter.view;
                new AlertDialog.Builder(settingFragment.getContext())
                        .setMessage(settingFragment.getString(R.string.debug_cms_color_lock))
                        .setPositiveButton(settingFragment.getString(R.string.open_mode), SettingsFragment::enableCmsLinkColor)
                        .setNegativeButton(settingFragment.getString(R.string.close_mode), SettingsFragment::disableCmsLinkColor)
                        .show();
                break;
            case 906:
                settingFragment = (SettingsFragment) presenter.view;
                new AlertDialog.Builder(settingFragment.getContext())
                        .setMessage("穿搭模組開關")
                        .setPositiveButton(settingFragment.getString(R.string.open_mode), SettingsFragment::enableStaffBoardToggle)
                        .setNegativeButton(settingFragment.getString(R.string.close_mode), SettingsFragment::disableStaffBoardToggle)
                        .show();
                break;
            case 907:
                settingFragment = (SettingsFragment) presenter.view;
                ArrayList<String> storeTypes = new ArrayList<>();
                storeTypes.add(SelectRetailStoreFragment.StoreType.Delivery.getType());
                storeTypes.add(SelectRetailStoreFragment.StoreType.Pickup.getType());
                // Cases 907 and 908 build the same two store types, Delivery then Pickup. They
                // differ only in the second argument: 0 here and 1 in case 908.
                RouteBuilder.selectRetailStore(storeTypes, 0, PageTransition.Direction.Back.getValue())
                        .start(settingFragment.getContext());
                break;
            case 908:
                settingFragment = (SettingsFragment) presenter.view;
                ArrayList<String> filterStoreTypes = new ArrayList<>();
                filterStoreTypes.add(SelectRetailStoreFragment.StoreType.Delivery.getType());
                filterStoreTypes.add(SelectRetailStoreFragment.StoreType.Pickup.getType());
                RouteBuilder.selectRetailStore(filterStoreTypes, 1, PageTransition.Direction.Back.getValue())
                        .start(settingFragment.getContext());
                break;
            case 909:
                settingFragment = (SettingsFragment) presenter.view;
                 new AlertDialog.Builder(settingFragment.getContext())
                        .setMessage("購物車 P0 開關")
                        .setPositiveButton(settingFragment.getString(R.string.open_mode), settingFragment::enableFeatureFlag)
                        .setNegativeButton(settingFragment.getString(R.string.close_mode), settingFragment::disableFeatureFlag).show();
                break;
            default:
                break;
        }
    }
}
