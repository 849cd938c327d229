/*
 * Turns lists of zone or group numbers into flag arrays and passes each array to UtilMath.getInt.
 * Zones 0–7 fill one eight-entry array and zones 8–11 a four-entry array, and groups 0–2 fill a
 * three-entry array. Other numbers are ignored, an empty input leaves every flag 0, and a null
 * input throws.
 */
package com.soldanix.wifi104.cmd;

import com.soldanix.base.util.UtilMath;

public class UtilCmd {

	public static final int[] getZoneStatusData(int[] zones) {
		int[] lowByte = new int[8];
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < zones.length; j++) {
				if (i == zones[j]) {
					lowByte[i] = 1;
					break;
				} else {
					lowByte[i] = 0;
				}
			}
		}
		int[] highByte = new int[4];
		for (int i = 8; i < 12; i++) {
			for (int j = 0; j < zones.length; j++) {
				if (i == zones[j]) {
					highByte[i - 8] = 1;
					break;
				} else {
					highByte[i - 8] = 0;
				}
			}
		}
		return new int[] { UtilMath.getInt(lowByte),
				UtilMath.getInt(highByte) };
	}

	public static int getGroupSettingData(int[] groups) {
		int[] data = new int[3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < groups.length; j++) {
				if (i == groups[j]) {
					data[i] = 1;
					break;
				} else {
					data[i] = 0;
				}
			}
		}

		return UtilMath.getInt(data);
	}
}
