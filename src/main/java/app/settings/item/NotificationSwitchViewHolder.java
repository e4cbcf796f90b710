/*
 * Binds a settings row whose checkbox controls an email notification preference, and the checkbox
 * only changes while the login delegate reports an auth cookie. bind enables the checkbox from
 * that cookie check and copies the icon, title, summary and checked state. For three email item
 * types, a tap records the preference when tracking is on. It then either asks the presenter to
 * update the email setting or opens the login page.
 */
package app.settings.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torlanix.settings.SettingsFragment;

import app.shell.AppInitializer;
import app.shell.core.component.login.LoginDelegate;
import app.settings.debug.NotificationSettingsPresenter;
import app.settings.debug.items.EmailPriceDropItem;
import app.settings.debug.items.EmailPromotionItem;
import app.settings.debug.items.EmailTradesOrderItem;
import app.shell.settings.PreferenceStore;
import app.shell.settings.SettingAdapter;
import app.shell.settings.SettingItemListeners;
import app.shell.settings.SettingsPreferences;
import app.shell.settings.model.SettingItem;
import app.shell.R;

public class NotificationSwitchViewHolder<T extends SettingItem> extends SettingAdapter.ItemViewHolder<T> {

	public SettingItemListeners.Listener listener;
	public TextView titleView;
	public TextView summaryView;
	public CheckBox checkBox;
	public ImageView imageView;
	public LoginDelegate loginDelegate;

	public NotificationSwitchViewHolder(View itemView,
										SettingItemListeners.Listener listener) {
		super(itemView);
		this.listener = listener;
		imageView = (ImageView) itemView.findViewById(R.id.setting_item_imageview);
		titleView = (TextView) itemView.findViewById(R.id.setting_item_title_textview);
		summaryView = (TextView) itemView.findViewById(R.id.setting_item_summary_textview);
		checkBox = (CheckBox) itemView.findViewById(R.id.setting_item_checkbox);
		// Taken from the app-wide initializer once per holder and reused for every bind and tap.
		this.loginDelegate = AppInitializer.instance.getServiceModule();
	}

	@Override
	public void bind(final T item) {
		// Direct checkbox taps are blocked so the row's listener handles them; the enabled state
		// is recomputed from the current cookie check on every bind.
		checkBox.setClickable(false);
		if (this.loginDelegate.hasAuthCookie()) {
			checkBox.setEnabled(true);
		} else {
			checkBox.setEnabled(false);
		}
		imageView.setImageResource(item.getImageRes());
		titleView.setText(item.getTitle());
		summaryView.setText(item.getSummary());
		checkBox.setChecked(item.isChecked());

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean check = !checkBox.isChecked();
				// Without the cookie, the item and checkbox keep their value, but the switch below
				// still runs, so the preference and login-or-update steps happen anyway.
				if (NotificationSwitchViewHolder.this.loginDelegate.hasAuthCookie()) {
					item.setChecked(check);
					checkBox.setChecked(check);
				}

				// The three branches differ only in their key: pref_email_promotion,
				// pref_email_price_drop and pref_email_trades_order. Other types do nothing after
				// the toggle.
				switch (item.getType()) {
					case EmailPromotionItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						SettingsPreferences preferences = presenter.userSession.preferences;
						if (preferences.tracker.isEnabled()) {
							// update and then commit run with the same key, and neither runs while
							// the tracker is disabled.
							PreferenceStore store = preferences.tracker.store;
							store.update("pref_email_promotion", store.context);
							store.commit("pref_email_promotion", store.context);
						}
						// isLoggedIn, not the cookie check above, decides between sending the
						// setting through the presenter and opening the login page from its
						// SettingsFragment view.
						if (presenter.userSession.isLoggedIn()) {
							presenter.updateEmailSetting();
						} else {
							((SettingsFragment) presenter.view).openLoginPage();
						}
						break;
					}
					case EmailPriceDropItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						SettingsPreferences preferences = presenter.userSession.preferences;
						if (preferences.tracker.isEnabled()) {
							PreferenceStore store = preferences.tracker.store;
							store.update("pref_email_price_drop", store.context);
							store.commit("pref_email_price_drop", store.context);
						}
						if (presenter.userSession.isLoggedIn()) {
							presenter.updateEmailSetting();
						} else {
							((SettingsFragment) presenter.view).openLoginPage();
						}
						break;
					}
					case EmailTradesOrderItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						SettingsPreferences preferences = presenter.userSession.preferences;
						if (preferences.tracker.isEnabled()) {
							PreferenceStore store = preferences.tracker.store;
							store.update("pref_email_trades_order", store.context);
							store.commit("pref_email_trades_order", store.context);
						}
						if (presenter.userSession.isLoggedIn()) {
							presenter.updateEmailSetting();
						} else {
							((SettingsFragment) presenter.view).openLoginPage();
						}
						break;
					}
					default:
						break;
				}
			}
		});
	}
}
