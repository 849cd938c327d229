/*
 * Stores device and lighting settings in Android SharedPreferences and reads them back with
 * defaults. One process-wide instance holds the application context. Known MACs are kept as a
 * single comma-joined string under key "set" in file "pref_light_data_Set". getMacSet loads them
 * into the lightDataNameSet field, which addMac and removeMac then change and rewrite, so both
 * load first. Per-device values sit in a file named "pref_" plus the MAC, zone flags in "ZONE_"
 * plus the MAC, and loop and mode settings in four shared files keyed by prefix plus loopType.
 * Every write uses commit, which writes synchronously.
 */
package com.soldanix.data.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldanix.bean.Group;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesData {

	/**
	 * In-memory copy of stored MAC entries. getMacSet and addMac add to it, only removeMac takes
	 * entries out, and nothing clears it.
	 */
	private Set<String> lightDataNameSet;

	private static SharedPreferencesData sharedPreferencesData;

	private Context context;

	private SharedPreferencesData(Context context) {
		lightDataNameSet = new HashSet<String>();
		// Keeps the application context rather than the caller's, so the long-lived instance does
		// not hold a shorter-lived context.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first call creates the instance; later calls return it and ignore their context.
	 */
	public static SharedPreferencesData instance(Context context) {
		if (null == sharedPreferencesData) {
			sharedPreferencesData = new SharedPreferencesData(context);
		}
		return sharedPreferencesData;
	}

	private final String PREFERENCES_SET_NAME = "pref_light_data_Set";

	private String SET_NAME = "set";

	/**
	 * With nothing stored, it returns a fresh empty set. Otherwise it splits the stored text on
	 * commas, adds each piece to lightDataNameSet and returns that field itself, so callers share
	 * the live set. For example, stored "a,b" gives {a, b}.
	 */
	public Set<String> getMacSet() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_SET_NAME, Context.MODE_PRIVATE);
		String lightDataName = sharedPreferences.getString(SET_NAME, null);
		Set<String> macSet;
		if (null == lightDataName) {
			macSet = new HashSet<String>();
		} else {
			String lightDataNameArr[] = lightDataName.split(",");
			for (int i = 0; i < lightDataNameArr.length; i++) {
				lightDataNameSet.add(lightDataNameArr[i]);
			}
			macSet = lightDataNameSet;
		}
		return macSet;
	}

	/**
	 * Loads the stored entries first, then writes the whole set. HashSet order is arbitrary, so the
	 * stored order can change on each write.
	 */
	public void addMac(String macName) {
		if (null == macName) {
			return;
		}
		getMacSet();
		lightDataNameSet.add(macName);
		String lightDataName = "";
		for (String ldn : lightDataNameSet) {
			lightDataName += "," + ldn;
		}
		// The set is non-empty after the add, so the string always starts with a comma to drop:
		// {a, b} builds ",a,b" and stores "a,b".
		lightDataName = lightDataName.substring(1);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_SET_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(SET_NAME, lightDataName).commit();
	}

	/**
	 * Like addMac, this loads the stored entries before writing the set.
	 */
	public void removeMac(String macName) {
		getMacSet();
		// Removing a MAC that is not present leaves the set unchanged, but the set is still
		// rewritten.
		lightDataNameSet.remove(macName);
		String lightDataName = "";
		for (String ldn : lightDataNameSet) {
			lightDataName += "," + ldn;
		}
		// an empty set is stored as no value
		lightDataName = lightDataName.isEmpty() ? null : lightDataName.substring(1);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_SET_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(SET_NAME, lightDataName).commit();
	}

	
	/**
	 * Always returns three groups. Names come from keys group1 to group3 (numbered from 1) and
	 * default to "". Enabled flags come from group_isUsing_0 to group_isUsing_2 (numbered from 0)
	 * and default to false.
	 */
	public ArrayList<Group> getGroupList(String dMac) {
		/*
		 *调用示例：
		 ArrayList<Group> list = SharedPreferencesData.instance(this).getGroupList(mac);
		 
		 使用示例：
		 list.get(i).isUsing()   调用分组是否启用，true为启用
		 list.get(i).getName()   调用分组名
		 */
		String name = "pref_"+dMac;
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		ArrayList<Group> groupList = new ArrayList<Group>();

		for (int i = 0; i < 3; i++) {
			Group group = new Group();
			if (i == 0) {
				group.setName(preferences.getString("group1", ""));		//获取分组1名称
			} else if (i == 1) {
				group.setName(preferences.getString("group2", ""));		//获取分组2名称
			} else {
				group.setName(preferences.getString("group3", ""));		//获取分组3名称
			}
			boolean isUsing = preferences.getBoolean("group_isUsing_" + i, false);
			if (isUsing == true) {
				group.setUsing(true);									//获取分组适用开关状态
			} else {
				group.setUsing(false);
			}

			groupList.add(group);
		}

		return groupList;

	}

	public void saveGroupName(int gIndex, String name, String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Index 0 writes group1 and index 1 writes group2; any other index, including a negative
		// one, writes group3.
		if (gIndex == 0) {
			editor.putString("group1", name);
		} else if (gIndex == 1) {
			editor.putString("group2", name);
		} else {
			editor.putString("group3", name);
		}
		editor.commit();
		
	}

	public String getDeviceName(String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		// Returns null when no name has been saved for this MAC; getIp and getSsid follow the same
		// rule for their keys.
		return preferences.getString("device_name", null);
		
	}

	public void setDeviceName(String dName, String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("device_name", dName);
		editor.commit();
		
	}
	
	public String getIp(String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		return preferences.getString("device_ip", null);
		
	}
	
	public void setIp(String ip, String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("device_ip", ip);
		editor.commit();
		
	}
	
	public String getSsid(String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		return preferences.getString("device_ssid", null);
		
	}
	
	public void setSsid(String ssid, String dMac) {
		
		SharedPreferences preferences = context.getSharedPreferences("pref_"+dMac, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("device_ssid", ssid);
		editor.commit();
		
	}
	
	/**
	 * Always reports 12 zones. A zone with no stored flag counts as present, so a device with no
	 * saved flags reads as twelve 1s.
	 */
	public int[] getZoneStatus(String dMac) {
		int[] zoneStatus = new int[12];
		SharedPreferences data = context.getSharedPreferences("ZONE_"+dMac, Context.MODE_PRIVATE);
		for (int i = 0; i < 12; i++) {
			boolean isExist = data.getBoolean(ZONE_STATUS_ + i, true);
			if (isExist) {
				zoneStatus[i] = 1;
			} else {
				zoneStatus[i] = 0;
			}

		}
		return zoneStatus ;
		
	}
	
	/**
	 * Key prefix for zone flags: zone 3, for example, is "ZONE_STATUS_3". As an instance field it
	 * is initialised before any method runs, so its position after getZoneStatus does not matter.
	 */
	private String ZONE_STATUS_ = "ZONE_STATUS_";
	
	/**
	 * 是否循环
	 */
	public boolean getRgbStyleLoop(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		// Loop flags default to true, so any loop type never saved counts as enabled.
		return sharedPreferences.getBoolean("rgbStyle_"+loopType, true);
	}
	
	public boolean getRgbwStyleLoop(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("rgbwStyle_"+loopType, true);
	}
	
	public boolean getRgbDiyLoop(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("rgbDiy_"+loopType, true);
	}
	
	public boolean getRgbwDiyLoop(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("rgbwDiy_"+loopType, true);
	}
	
	/**
	 * 获取 Rgb 默认模式类型
	 */
	public int getRgbStyle(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		// Default-mode style falls back to 1, and custom-mode style (getRgbDiyStyle,
		// getRgbwDiyStyle) falls back to 2.
		return sharedPreferences.getInt("defRgb_"+ loopType, 1);
	}
	
	/**
	 * 获取 RgbW 默认模式类型
	 */
	public int getRgbwStyle(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("defRgbw_"+ loopType, 1);
	}
	
	/**
	 * 获取 Rgb 自定义模式类型
	 */
	public int getRgbDiyStyle(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgb_"+ loopType, 2);
	}
	
	/**
	 * 获取 RgbW 自定义模式类型
	 */
	public int getRgbwDiyStyle(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgbw_"+ loopType, 2);
	}
	
	/**
	 * 获取 Rgb 默认模式速度
	 */
	public int getRgbDefSpeed(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		// MODE_SPEED uses the same key names as MODE_STYLE and MODE_BRIGHT; only the file name
		// keeps speed apart. A speed never saved reads as 4.
		return sharedPreferences.getInt("defRgb_"+loopType, 4);
	}
	
	/**
	 * 获取 RgbW 默认模式速度
	 */
	public int getRgbwDefSpeed(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("defRgbw_"+loopType, 4);
	}
	
	/**
	 * 获取 Rgb 自定义模式速度
	 */
	public int getRgbCusSpeed(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgb_"+loopType, 4);
	}
	

	
	/**
	 * 获取 RgbW 自定义模式速度
	 */
	public int getRgbwCusSpeed(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgbw_"+loopType, 4);
	}
	
	
	/**
	 * 获取 Rgb 默认模式亮度
	 */
	public int getRgbDefBright(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		// Brightness that was never saved reads as 255, the top of the unsigned byte range, for
		// each default and custom variant.
		return sharedPreferences.getInt("defRgb_"+loopType, 255);
	}
	
	/**
	 * 获取 RgbW 默认模式亮度
	 */
	public int getRgbwDefBright(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("defRgbw_"+loopType, 255);
	}
	
	/**
	 * 获取 Rgb 自定义模式亮度
	 */
	public int getRgbCusBright(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgb_"+loopType, 255);
	}
	
	/**
	 * 获取 RgbW 自定义模式亮度
	 */
	public int getRgbwCusBright(int loopType){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("cusRgbw_"+loopType, 255);
	}
	
}
