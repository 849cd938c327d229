/*
 * Writes msg to the Android debug log under one fixed tag.
 */
package com.soldanix.base.util;

import android.util.Log;

/**
 * Debug log.
 */
public class O {

	public static void o(String msg) {
		Log.d("wifi104", msg);
	}
}
