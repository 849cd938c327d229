/*
 * Builds and holds one device's lighting model, keyed by its mac. The constructor makes 12 zones
 * with indexes 0..11 and default names, loads this mac's group list from SharedPreferencesData,
 * and adds eight empty LightDIY entries to each of the RGB and RGBW lists. The getters return the
 * live lists, so screens that change zones change this model directly.
 */
package com.soldanix.data.base;

import android.content.Context;

import com.soldanix.bean.Group;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * One device's 12 zones, its three groups (names and flags from SharedPreferencesData) and its
 * DIY colour sets, one for each of ColorEditActivity's eight slots.
 */
public class LightData {

	private String mac;
	private Context context;
	private List<Zone> zones = new ArrayList<Zone>();
	private List<Group> groups;
	private List<LightDIY> rgbDiys = new ArrayList<LightDIY>();
	private List<LightDIY> rgbwDiys = new ArrayList<LightDIY>();

	public LightData(String mac, Context context) {
		this.mac = mac;
		this.context = context;
		for (int i = 0; i < 12; i++) {
			Zone zone = new Zone();
			zone.setIndex(i);
			// Zone 0 gets CONTROLLER1 and zone 11 CONTROLLER12, the same default ZoneSetActivity
			// shows.
			zone.setName("CONTROLLER" + (i + 1));
			zones.add(zone);
		}
		groups = SharedPreferencesData.instance(context).getGroupList(mac);
		for (int i = 0; i < 8; i++) {
			rgbDiys.add(new LightDIY());
			rgbwDiys.add(new LightDIY());
		}
	}

	public List<Zone> getZones() {
		return zones;
	}

	public Zone getZone(int i) {
		// i must be 0..11, or List.get throws IndexOutOfBoundsException.
		return zones.get(i);
	}

	public List<Group> getGroups() {
		return groups;
	}

	public Group getGroup(int i) {
		return groups.get(i);
	}

	/**
	 * Renames the group in memory first, then stores the name under this mac, so both agree.
	 */
	public void saveGroupName(int i, String name) {
		groups.get(i).setName(name);
		SharedPreferencesData.instance(context).saveGroupName(i, name, mac);
	}

	/**
	 * Changes only the in-memory zone; nothing is stored or sent.
	 */
	public void setZoneStatus(int i, int status) {
		zones.get(i).setStatus(status);
	}

	public List<LightDIY> getRgbDiys() {
		return rgbDiys;
	}

	public List<LightDIY> getRgbwDiys() {
		return rgbwDiys;
	}
}
