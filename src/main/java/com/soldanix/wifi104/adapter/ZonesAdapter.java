/*
 * Backs a grid of zone cells. getView inflates or reuses one TextView per zone, writes the zone's
 * name and takes the background from colorOf, which subclasses such as ZonesGroupAdapter override.
 * The text is white on the two dark backgrounds, zone_off and zone_current, and black on the rest.
 * The list is the caller's own, not a copy, so changes to it show after notifyDataSetChanged.
 */
package com.soldanix.wifi104.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanix.bean.Zone;
import com.soldanix.wifi104.R;

import java.util.List;

/**
 * Grid of a device's zones: one named cell per zone, coloured by whether it exists and its status.
 */
public class ZonesAdapter extends BaseAdapter {
	private Context context;
	private List<Zone> zones;

	public ZonesAdapter(Context context, List<Zone> zones) {
		this.context = context;
		this.zones = zones;
	}

	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Object getItem(int position) {
		return zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_zone, parent, false));
		Zone zone = zones.get(position);
		view.setText(zone.getName());
		int bg = colorOf(zone);
		view.setBackgroundColor(context.getResources().getColor(bg));
		// For example, an existing zone of status 1 gets zone_off with white text, and one of
		// status 3 gets zone_on with black text.
		boolean dark = bg == R.color.zone_off || bg == R.color.zone_current;
		view.setTextColor(context.getResources().getColor(dark ? R.color.white : R.color.black));
		return view;
	}

	/**
	 * The cell's colour: status 1 off, 3 on; 0 and 4 mark the zone being edited, on and off.
	 */
	protected int colorOf(Zone zone) {
		if (!zone.isExist()) {
			return R.color.zone_none;
		} else if (zone.getStatus() == 1) {
			return R.color.zone_off;
		} else if (zone.getStatus() == 3) {
			return R.color.zone_on;
		} else if (zone.getStatus() == 4) {
			return R.color.zone_current_off;
		}
		// Status 0, and any value other than 1, 3 or 4, ends here, so such a cell gets white text.
		return R.color.zone_current;
	}
}
