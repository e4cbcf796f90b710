/*
 * Supplies an adapter-backed list with one text row per employee, showing FullName. Every row uses
 * the same layout, so there is a single view type, and recycled rows reuse the ViewHolder stored
 * in the view tag instead of looking the TextView up again.
 */
package app.referee.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanix.data.model.referee.RefereeEmployeeListInfo;


import java.util.ArrayList;
import app.shell.R;

public class RefereeEmployeeAdapter extends BaseAdapter {

	public ArrayList<RefereeEmployeeListInfo> employees = new ArrayList<RefereeEmployeeListInfo>();
	public LayoutInflater inflater;

	public RefereeEmployeeAdapter(Context context, ArrayList<RefereeEmployeeListInfo> employees) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list object itself, replacing the empty list from the field
		// initializer; a null argument makes getCount throw.
		this.employees = employees;
	}

	@Override
	public int getCount() {
		return this.employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The employee's Id serves as the row id.
		return employees.get(position).Id;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public static class ViewHolder {
		public TextView nameView;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.referee_location_list_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.referee_location_list_item_text);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every call, for recycled and new rows alike, so a reused row never keeps another
		// employee's name.
		holder.nameView.setText(employees.get(position).FullName);

		return convertView;
	}
}
