package app.settings.item;

import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlanix.servicedescription.ServiceDescriptionFragment;
import com.torlanix.settings.SettingsFragment;
import com.torlanix.settings.licenses.LicensesFragment;

import app.util.text.StringHelpers;
import app.shell.AppStringIds;
import app.shell.IdRes;
import app.shell.core.config.AppConfig;
import app.shell.core.data.update.UpdateInfo;
import app.shell.core.util.ImageLoaders;
import h.a.g.q.datetime.DateFormats;
import app.shell.core.util.dialog.DialogHelper;
import app.shell.navigation.Navigator;
import app.settings.debug.NotificationSettingsPresenter;
import app.shell.settings.SettingAdapter;
import app.shell.settings.SettingItemListeners;
import app.shell.settings.model.SettingItem;
import app.shell.util.CollectionUtils;
import app.shell.util.MessageUtils;

public class ActionItemViewHolder<T extends SettingItem> extends SettingAdapter.ItemViewHolder<T> {

    public SettingItemListeners.Listener listener;
    public ImageView imageView;
    public TextView titleView;

    public ActionItemViewHolder(View itemView, SettingItemListeners.Listener listener) {
        super(itemView);
        this.listener = listener;
        imageView = (ImageView) itemView.findViewById(IdRes.setting_item_imageview);
        titleView = (TextView) itemView.findViewById(IdRes.setting_item_title_textview);
    }

    @Override
    public void bind(final T item) {
        imageView.setImageResource(item.getImageRes());
        titleView.setText(item.getTitle());

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (item.getType()) {
                    case 16: {
                        Fragment fragment = (SettingsFragment) ((SettingsFragment.ItemListener) listener).this$0.presenter.view;
                        if (fragment.getActivity() != null) {
                            CollectionUtils.openSettingPage(fragment.getActivity());
                        }
                        break;
                    }
                    case 17: {
                        Fragment fragment = (SettingsFragment) ((SettingsFragment.ItemListener) listener).this$0.presenter.view;
                        if (fragment.getActivity() != null) {
                            FragmentActivity activity = fragment.getActivity();
                            Bundle bundle = StringHelpers.bundleOf("com.torlanix.extra.loadHomeBtn", false);
                            Navigator navigator = Navigator.of(ServiceDescriptionFragment.class);
                            navigator.arguments = bundle;
                            navigator.open(activity);
                        }
                        break;
                    }
                    case 18: {
                        SettingsFragment fragment = (SettingsFragment) ((SettingsFragment.ItemListener) listener).this$0.presenter.view;
                        FragmentActivity activity = fragment.getActivity();
                        ImageLoaders.get(fragment.getActivity()).memoryCache.lruCache.evictAll();
                        try {
                            HttpResponseCache.getInstalled().delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (activity != null) {
                            MessageUtils.show(fragment.rootView, fragment.getString(AppStringIds.setting_clear_temp_msg));
                        }
                        break;
                    }
                    case 19: {
                        Fragment fragment = (SettingsFragment) ((SettingsFragment.ItemListener) listener).this$0.presenter.view;
                        if (fragment.getActivity() != null) {
                            FragmentActivity activity = fragment.getActivity();
                            Bundle bundle = StringHelpers.bundleOf("com.torlanix.extra.loadHomeBtn", false);
                            Navigator navigator = Navigator.of(LicensesFragment.class);
                            navigator.arguments = bundle;
                            navigator.open(activity);
                        }
                        break;
                    }
                    case 22: {
                        NotificationSettingsPresenter presenter = ((SettingsFragment.ItemListener) listener).this$0.presenter;
                        String currentVersion = AppConfig.instance.getVersionName();
                        UpdateInfo updateInfo = UpdateInfo.Companion.getInstance(presenter.session.context);
                        if (presenter.parseVersion((String) updateInfo.latestVersion$delegate.getValue(updateInfo, UpdateInfo.$$delegatedProperties[0]))
                                - presenter.parseVersion(currentVersion) > 0) {
                            long now = DateFormats.currentTimeMillis();
                            UpdateInfo noticeInfo = UpdateInfo.Companion.getInstance(presenter.session.context);
                            // 記錄的時間以秒為單位，超過 12 小時才再次提示更新
                            if (now - ((Number) noticeInfo.lastCheckTime$delegate.getValue(noticeInfo, UpdateInfo.$$delegatedProperties[1])).longValue()
                                    * 1000L >= 43200000L) {
                                SettingsFragment fragment = (SettingsFragment) presenter.view;
                                DialogHelper.showActionDialog(fragment.getContext(),
                                        fragment.getContext().getString(AppStringIds.setting_update_dialog_message), true,
                                        fragment.getContext().getString(AppStringIds.setting_udpate_dialog_btn),
                                        (dialog, which) -> fragment.onUpdateClick(dialog, which));
                                return;
                            }
                        }
                        Fragment fragment = (SettingsFragment) presenter.view;
                        DialogHelper.showMessageDialog(fragment.getContext(),
                                fragment.getContext().getString(AppStringIds.setting_no_update_dialog_message), null);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }
}
