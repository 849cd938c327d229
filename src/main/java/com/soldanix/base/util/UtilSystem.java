/*
 * Gives callers the external storage root as an absolute path string.
 */
package com.soldanix.base.util;

import android.os.Environment;

public class UtilSystem {

	/**
	 * The external storage directory.
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
