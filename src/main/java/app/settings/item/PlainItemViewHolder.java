/*
 * Holds a settings row that carries no data; bind does nothing, so the row keeps its inflated
 * layout.
 */
package app.settings.item;

import android.view.View;

import app.shell.settings.SettingAdapter;
import app.shell.settings.model.SettingItem;

public class PlainItemViewHolder extends SettingAdapter.ItemViewHolder {
	public PlainItemViewHolder(View itemView) {
		super(itemView);

	}

	@Override
	public void bind(SettingItem item) {
	}
}
