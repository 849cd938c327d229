/*
 * Application-wide cache of LightData objects keyed by MAC, plus the MAC chosen by setCurrent.
 */
package com.soldanix.wifi104;

import com.soldanix.base.ui.BaseApplication;
import com.soldanix.data.base.LightData;

import java.util.HashMap;
import java.util.Map;

public class Wifi104Application extends BaseApplication {

	private Map<String, LightData> lightDataMap;

	private String mac;

	@Override
	public void onCreate() {
		// 初始化数据
		lightDataMap = new HashMap<String, LightData>();

		super.onCreate();
	}

	
	
	/**
	 * Uses the MAC from setCurrent; before that call the key is null, which HashMap accepts as its
	 * own entry.
	 */
	public LightData getLightData() {
		LightData lightData = lightDataMap.get(mac);
		if (lightData == null) {
			LightData newLightData = new LightData(mac, this);
			lightDataMap.put(mac, newLightData);
		}
		lightData = lightDataMap.get(mac);
		return lightData;
	}

	/**
	 * Creates the entry on first request, so later calls with the same MAC get the same instance.
	 */
	public LightData getLightData(String mac) {
		LightData lightData = lightDataMap.get(mac);
		if (lightData == null) {
			LightData newLightData = new LightData(mac, this);
			lightDataMap.put(mac, newLightData);
		}
		lightData = lightDataMap.get(mac);
		return lightData;
	}

	public void setCurrent(String mac) {
		this.mac = mac;
	}
	
	public String getMac() {
		return mac;
	}

}
