package com.soldanix.wifi104.util;

import java.util.Calendar;

public class DateFmtUtil {

	/**
	 * Today as the timer day mask numbers it: Monday 1 to Sunday 7.
	 */
	public static int getWeekOfDate() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
