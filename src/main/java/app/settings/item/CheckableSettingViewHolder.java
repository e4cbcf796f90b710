/*
 * Binds a settings row whose checkbox toggles a notification preference. bind copies the icon,
 * title, summary and checked state into the row. A tap flips the state on both the item and the
 * checkbox. For five known item types, it then updates that type's preference key and gives the
 * session a notification type with a callback built on the presenter. The presenter comes from the
 * SettingsFragment that hosts the row.
 */
package app.settings.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torlanix.settings.SettingsFragment;

import app.shell.api.notify.NotificationType;
import app.shell.settings.CustomerServiceCallback;
import app.shell.settings.EcouponCallback;
import app.settings.debug.NotificationSettingsPresenter;
import app.settings.debug.items.EcouponItem;
import app.settings.debug.items.PriceDropItem;
import app.settings.debug.items.PromotionItem;
import app.settings.debug.items.QaItem;
import app.settings.debug.items.TradesOrderItem;
import app.shell.settings.PreferenceStore;
import app.shell.settings.PriceDropCallback;
import app.shell.settings.PromotionCallback;
import app.shell.settings.SettingAdapter;
import app.shell.settings.SettingItemListeners;
import app.shell.settings.TradesOrderCallback;
import app.shell.settings.model.SettingItem;
import app.shell.R;

public class CheckableSettingViewHolder<T extends SettingItem> extends SettingAdapter.ItemViewHolder<T> {

	public TextView titleView;
	public TextView summaryView;
	public CheckBox checkBox;
	public ImageView imageView;
	public SettingItemListeners.Listener listener;

	public CheckableSettingViewHolder(View itemView, SettingItemListeners.Listener listener) {
		super(itemView);
		this.listener = listener;
		imageView = (ImageView) itemView.findViewById(R.id.setting_item_imageview);
		titleView = (TextView) itemView.findViewById(R.id.setting_item_title_textview);
		summaryView = (TextView) itemView.findViewById(R.id.setting_item_summary_textview);
		checkBox = (CheckBox) itemView.findViewById(R.id.setting_item_checkbox);
		// The checkbox ignores direct taps, so the row's click listener is the only way to toggle
		// it.
		checkBox.setClickable(false);
	}

	@Override
	public void bind(final T item) {
		imageView.setImageResource(item.getImageRes());
		titleView.setText(item.getTitle());
		summaryView.setText(item.getSummary());
		checkBox.setChecked(item.isChecked());

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The new value is read from the checkbox, not the item, and written to both
				// before any branch runs. An unlisted type is still toggled, but nothing else
				// happens.
				boolean check = !checkBox.isChecked();
				item.setChecked(check);
				checkBox.setChecked(check);

				switch (item.getType()) {
					case QaItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						// Each branch passes its own key and the store's context to update. Keys
						// pair with notification types as follows: pref_serv_reply with
						// CustomerService, pref_promotion with Activity, pref_price_drop with
						// TraceList, pref_trades_order with TradesOrder, and pref_ecoupon with
						// ECoupon.
						PreferenceStore store = presenter.userSession.preferences.tracker.store;
						store.update("pref_serv_reply", store.context);
						// Each tap creates a new callback object bound to this presenter.
						presenter.userSession.setNotification(NotificationType.CustomerService, new CustomerServiceCallback(presenter));
						break;
					}
					case PromotionItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						PreferenceStore store = presenter.userSession.preferences.tracker.store;
						store.update("pref_promotion", store.context);
						presenter.userSession.setNotification(NotificationType.Activity, new PromotionCallback(presenter));
						break;
					}
					case PriceDropItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						PreferenceStore store = presenter.userSession.preferences.tracker.store;
						store.update("pref_price_drop", store.context);
						presenter.userSession.setNotification(NotificationType.TraceList, new PriceDropCallback(presenter));
						break;
					}
					case TradesOrderItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						PreferenceStore store = presenter.userSession.preferences.tracker.store;
						store.update("pref_trades_order", store.context);
						presenter.userSession.setNotification(NotificationType.TradesOrder, new TradesOrderCallback(presenter));
						break;
					}
					case EcouponItem.TYPE: {
						NotificationSettingsPresenter presenter = ((SettingsFragment) FragmentManager.findFragment(itemView)).presenter;
						PreferenceStore store = presenter.userSession.preferences.tracker.store;
						store.update("pref_ecoupon", store.context);
						presenter.userSession.setNotification(NotificationType.ECoupon, new EcouponCallback(presenter));
						break;
					}
					default:
						break;
				}

			}
		});
	}
}
