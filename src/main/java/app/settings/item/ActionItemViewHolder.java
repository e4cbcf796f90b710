/*
 * Binds a settings row that runs a one-off action, chosen by the item's type, when tapped. bind
 * shows the item's icon and title and installs a click listener. Each branch finds the
 * SettingsFragment hosting the row with FragmentManager.findFragment and reaches the fragment or
 * presenter through its presenter field. The actions open the system setting page, push a
 * description or licenses screen, clear the image and HTTP caches, or compare the installed
 * version with the latest known one and show a dialog. Unlisted types do nothing.
 */
package app.settings.item;

import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torlanix.servicedescription.ServiceDescriptionFragment;
import com.torlanix.settings.SettingsFragment;
import com.torlanix.settings.licenses.LicensesFragment;

import app.util.text.StringHelpers;
import app.shell.core.config.AppConfig;
import app.shell.core.data.update.UpdateInfo;
import app.shell.core.util.ImageLoaders;
import h.a.g.q.datetime.DateFormats;
import app.ui.util.ViewHelper;
import app.shell.navigation.FragmentRoute;
import app.settings.debug.NotificationSettingsPresenter;
import app.settings.debug.items.ClearTempItem;
import app.settings.debug.items.OpenSourceItem;
import app.settings.debug.items.PrivacyItem;
import app.settings.debug.items.ServiceAnnouncementItem;
import app.settings.debug.items.UpdateCheckItem;
import app.shell.settings.SettingAdapter;
import app.shell.settings.SettingItemListeners;
import app.shell.settings.model.SettingItem;
import app.shell.util.CollectionUtils;
import app.shell.util.MessageUtils;
import app.shell.R;

public class ActionItemViewHolder<T extends SettingItem> extends SettingAdapter.ItemViewHolder<T> {

    public SettingItemListeners.Listener listener;
    public ImageView imageView;
    public TextView titleView;

    public ActionItemViewHolder(View itemView, SettingItemListeners.Listener listener) {
        super(itemView);
        this.listener = listener;
        imageView = (ImageView) itemView.findViewById(R.id.setting_item_imageview);
        titleView = (TextView) itemView.findViewById(R.id.setting_item_title_textview);
    }

    @Override
    public void bind(final T item) {
        imageView.setImageResource(item.getImageRes());
        titleView.setText(item.getTitle());

        // The listener is replaced on every bind, so the row acts on the item it was last bound
        // to.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (item.getType()) {
                    case PrivacyItem.TYPE: {
                        // presenter.view must be a SettingsFragment, or the cast throws
                        // ClassCastException. getActivity returns null while the fragment is
                        // detached, and the tap then does nothing.
                        Fragment fragment = (SettingsFragment) ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter.view;
                        if (fragment.getActivity() != null) {
                            CollectionUtils.openSettingPage(fragment.getActivity());
                        }
                        break;
                    }
                    case ServiceAnnouncementItem.TYPE: {
                        Fragment fragment = (SettingsFragment) ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter.view;
                        if (fragment.getActivity() != null) {
                            FragmentActivity activity = fragment.getActivity();
                            // A false boolean extra under this key becomes the target fragment's
                            // arguments before the route starts.
                            Bundle bundle = StringHelpers.bundleWithBoolean("com.torlanix.extra.loadHomeBtn", false);
                            FragmentRoute navigator = FragmentRoute.forFragment(ServiceDescriptionFragment.class);
                            navigator.arguments = bundle;
                            navigator.start(activity);
                        }
                        break;
                    }
                    case ClearTempItem.TYPE: {
                        SettingsFragment fragment = (SettingsFragment) ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter.view;
                        FragmentActivity activity = fragment.getActivity();
                        // The in-memory image cache is emptied before the HTTP cache. Any
                        // exception from the HTTP step, including the one caused by getInstalled
                        // returning null when no cache is installed, is caught and printed so the
                        // confirmation still shows.
                        ImageLoaders.get(fragment.getActivity()).memoryCache.lruCache.evictAll();
                        try {
                            HttpResponseCache.getInstalled().delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The message is shown through the fragment's rootView only while an
                        // activity is attached.
                        if (activity != null) {
                            MessageUtils.show(fragment.rootView, fragment.getString(R.string.setting_clear_temp_msg));
                        }
                        break;
                    }
                    case OpenSourceItem.TYPE: {
                        Fragment fragment = (SettingsFragment) ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter.view;
                        if (fragment.getActivity() != null) {
                            FragmentActivity activity = fragment.getActivity();
                            // The licenses screen gets the same false extra as the announcement
                            // branch.
                            Bundle bundle = StringHelpers.bundleWithBoolean("com.torlanix.extra.loadHomeBtn", false);
                            FragmentRoute navigator = FragmentRoute.forFragment(LicensesFragment.class);
                            navigator.arguments = bundle;
                            navigator.start(activity);
                        }
                        break;
                    }
                    case UpdateCheckItem.TYPE: {
                        NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
                        String currentVersion = AppConfig.instance.getVersionName();
                        UpdateInfo updateInfo = UpdateInfo.Companion.getInstance(presenter.userSession.context);
                        // Any positive difference between the parsed latest and current version
                        // codes counts as an update; zero or a negative value falls through to the
                        // no-update dialog.
                        if (presenter.parseVersionCode(updateInfo.getLatestVersion())
                                - presenter.parseVersionCode(currentVersion) > 0) {
                            // lastCheckTime is multiplied by 1000 before subtracting, and
                            // 43,200,000 ms equals 12 × 3,600 × 1,000. Example: a lastCheckTime of
                            // 1,000 s becomes 1,000,000 ms, so now must reach 44,200,000 for the
                            // dialog to appear.
                            long now = DateFormats.currentTimeMillis();
                            // 記錄的時間以秒為單位，超過 12 小時才再次提示更新
                            if (now - updateInfo.getLastCheckTime()
                                    * 1000L >= 43200000L) {
                                SettingsFragment fragment = (SettingsFragment) presenter.view;
                                // The dialog's button opens the store listing built from this
                                // app's package name through CollectionUtils.openUrl.
                                ViewHelper.showOneButtonDialog(fragment.getContext(),
                                        fragment.getContext().getString(R.string.setting_update_dialog_message), true,
                                        fragment.getContext().getString(R.string.setting_udpate_dialog_btn),
                                        (dialog, which) -> CollectionUtils.openUrl(fragment.getContext(), "market://details?id=" + AppConfig.instance.getPackageName(), false));
                                return;
                            }
                            // If an update exists but the window has not passed, the method
                            // returns without any dialog, so the tap shows nothing.
                            return;
                        }
                        Fragment fragment = (SettingsFragment) presenter.view;
                        // Reached only when no newer version was found; the dialog has no click
                        // handler.
                        ViewHelper.showSimpleOkDialog(fragment.getContext(),
                                fragment.getContext().getString(R.string.setting_no_update_dialog_message), null);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }
}
