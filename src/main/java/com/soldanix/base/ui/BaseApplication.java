package com.soldanix.base.ui;

import android.app.Application;

/**
 * Base of the app's Application.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
