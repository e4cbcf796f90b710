/*
 * Binds a settings row that shows only the item's title and forwards every tap to the listener
 * given at construction.
 */
package app.settings.item;

import android.view.View;
import android.widget.TextView;

import com.torlanix.settings.SettingsFragment;

import app.shell.settings.SettingAdapter;
import app.shell.settings.SettingItemListeners;
import app.shell.settings.model.SettingItem;
import app.shell.R;

public class EmailLangViewHolder<T extends SettingItem> extends SettingAdapter.ItemViewHolder<T> {

	public TextView titleView;
	public SettingItemListeners.Listener listener;

	public EmailLangViewHolder(View itemView, SettingItemListeners.Listener listener) {
		super(itemView);

		this.listener = listener;
		this.titleView = (TextView) itemView.findViewById(R.id.setting_item_email_lang_title);
	}

	@Override
	public void bind(final T item) {

		this.titleView.setText(item.getTitle());
		// onClick takes no argument, so the listener is not told which item was tapped.
		itemView.setOnClickListener(view -> listener.onClick());
	}
}
