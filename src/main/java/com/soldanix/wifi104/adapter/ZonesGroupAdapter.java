package com.soldanix.wifi104.adapter;

import android.content.Context;

import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.wifi104.R;

import java.util.List;

/**
 * Grid cells of a device's zones for one group: grey when the zone does not exist, highlighted
 * when it is in the group, dark otherwise.
 */
public class ZonesGroupAdapter extends ZonesAdapter {

	private Group group;

	public ZonesGroupAdapter(Context context, List<Zone> zones, Group group) {
		super(context, zones);
		this.group = group;
	}

	@Override
	protected int colorOf(Zone zone) {
		if (!zone.isExist()) {
			return R.color.zone_none;
		}
		return group.containZone(zone) ? R.color.zone_current : R.color.zone_off;
	}
}
