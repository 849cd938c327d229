/*
 * Full-screen launch screen: it shows its layout, calls SocketManager.instance(), and after 300 ms
 * opens DeviceListActivity and finishes itself.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.socket.SocketManager;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
	    SocketManager.instance();

		// A Handler created in onCreate runs Splash on the main thread.
		new Handler().postDelayed(new Splash(), 300);
	}

	class Splash implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this,
					DeviceListActivity.class);
			startActivity(intent);
			// Finishing removes the splash screen, so pressing back from the device list does not
			// return to it.
			finish();
		}
	}

	
}
