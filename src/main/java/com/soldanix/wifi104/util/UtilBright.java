/*
 * Converts brightness between a 0–100 percent scale and the 0–255 scale, with BRIGHT_MIN shown as
 * 5%.
 */
package com.soldanix.wifi104.util;

public class UtilBright
{
	public static int convert255(double progress)
	{
		return (int) (255 * progress / 100);
	}

	public static int convert100(double progress)
	{
		return (int) (5 + (progress - Constant.BRIGHT_MIN) / (255 - Constant.BRIGHT_MIN) * 95.0);
	}
}
