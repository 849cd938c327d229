package com.soldanix.wifi104.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.wifi104.R;

import java.util.List;

/**
 * Grid cells of a device's zones for one group: grey when the zone does not exist, highlighted
 * when it is in the group, dark otherwise.
 */
public class ZonesGroupAdapter extends BaseAdapter {

	private Context context;
	private List<Zone> zones;
	private Group group;

	public ZonesGroupAdapter(Context context, List<Zone> zones, Group group) {
		this.context = context;
		this.zones = zones;
		this.group = group;
	}

	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Zone getItem(int position) {
		return zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zone, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.zone_name);
		Zone zone = zones.get(position);
		name.setText(zone.getName());
		if (!zone.isExist()) {
			name.setBackgroundColor(context.getResources().getColor(R.color.zone_none));
			// Reset, since a recycled cell may carry white text.
			name.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			name.setBackgroundColor(context.getResources().getColor(group.containZone(zone) ? R.color.zone_current : R.color.zone_off));
			name.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}
