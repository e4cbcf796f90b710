/*
 * Shows referee locations as a list that mixes title rows and selectable location rows, all fed
 * from the same locations list. getItemViewType uses position and filter to decide which rows are
 * titles. getView inflates the matching layout or reuses the holder kept in the view tag. Both
 * holders implement RowBinder, so getView binds a row without knowing its kind. selectedIndex
 * marks one location row with a white background.
 */
package app.referee.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.data.model.referee.RefereeLocationListInfo;


import java.util.ArrayList;
import app.shell.R;

public class RefereeLocationAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	/**
	 * Only Nearest changes which rows are titles; All and FitSearch are handled the same by
	 * getItemViewType.
	 */
	public LocationFilter filter = LocationFilter.All;

	public ArrayList<RefereeLocationListInfo> locations;
	/**
	 * Compared with the position at bind time; title rows ignore it.
	 */
	public int selectedIndex;

	public RefereeLocationAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);

		this.locations = new ArrayList<RefereeLocationListInfo>();
	}

	@Override
	public int getCount() {
		return this.locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return locations.get(position).Id;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns: 0 for a title and 1 for a location.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With Nearest, positions 0 and 2 are titles and position 1 is a location. Otherwise only
		// position 0 is a title, and every later entry renders as a location row.
		if (this.filter == LocationFilter.Nearest) {
			if (position == 0) {
				return 0;
			}
			else if (position == 2) {
				return 0;
			}
			else {
				return 1;
			}
		}
		else {
			if (position == 0) {
				return 0;
			}
			else {
				return 1;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowBinder holder = null;

		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				TitleViewHolder titleHolder = new TitleViewHolder();
				holder = titleHolder;
				convertView = inflater.inflate(R.layout.referee_location_list_item_title, parent, false);
				titleHolder.titleView = (TextView) convertView.findViewById(R.id.referee_location_list_item_title);
				convertView.setTag(holder);
			}
			else if (type == 1) {
				LocationViewHolder locationHolder = new LocationViewHolder();
				holder = locationHolder;
				convertView = inflater.inflate(R.layout.referee_location_list_item, parent, false);
				locationHolder.nameView = (TextView) convertView.findViewById(R.id.referee_location_list_item_text);
				locationHolder.layout = (RelativeLayout) convertView.findViewById(R.id.referee_item_layout);
				convertView.setTag(holder);
			}
		}
		else {
			holder = (RowBinder) convertView.getTag();
		}

		// Title and location rows both read their entry from locations; each shows only that
		// entry's Name.
		holder.bind(locations.get(position), position, selectedIndex);

		return convertView;
	}

	public interface RowBinder {
		void bind(RefereeLocationListInfo data, int position, int selectedIndex);
	}

	public static class TitleViewHolder implements RowBinder {
		public TextView titleView;

		@Override
		public void bind(RefereeLocationListInfo data, int position, int selectedIndex) {
			titleView.setText(data.Name);
		}
	}

	public static class LocationViewHolder implements RowBinder {
		public TextView nameView;
		public RelativeLayout layout;

		@Override
		public void bind(RefereeLocationListInfo data, int position, int selectedIndex) {
			nameView.setText(data.Name);
			// Both branches set a color because a recycled row keeps its last background.
			if (position == selectedIndex) {
				layout.setBackgroundColor(Color.WHITE);
			} else {
				layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * 地點列表篩選條件
	 */
	public enum LocationFilter {
		All,
		Nearest,
		FitSearch
	}

}
