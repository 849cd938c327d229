package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of zones of one type; in use only when switched on.
 */
public class Group {
	private String name;
	private boolean using;
	private List<Zone> zones = new ArrayList<Zone>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUsing() {
		return using;
	}

	public void setUsing(boolean using) {
		this.using = using;
	}

	public void addZone(Zone zone) {
		if (!zones.contains(zone)) {
			zones.add(zone);
		}
	}

	public void removeZone(Zone zone) {
		zones.remove(zone);
	}

	public void removeAllZone() {
		zones.clear();
	}

	public boolean containZone(Zone zone) {
		return zones.contains(zone);
	}

	/**
	 * Whether a zone of this type may join: a group takes zones of one type only, so an empty
	 * group takes any type.
	 */
	public boolean containType(int type) {
		for (Zone zone : zones) {
			if (zone.getType() != type) {
				return false;
			}
		}
		return true;
	}

	public List<Zone> getZones() {
		return zones;
	}

	public int size() {
		return zones.size();
	}
}
