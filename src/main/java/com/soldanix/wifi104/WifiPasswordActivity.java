/*
 * Collects a Wi‑Fi password. Both buttons hide the keyboard before finishing. Ok returns the typed
 * text under "sssidPw" with RESULT_OK; cancel sets no result, so the caller receives the default
 * RESULT_CANCELED.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soldanix.base.ui.BaseActivity;

public class WifiPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText wifiPwd;
	public static final String SSID_PW = "sssidPw";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifipassword);
		findViewById(R.id.wifipwd_cancel).setOnClickListener(this);
		findViewById(R.id.wifipwd_ok).setOnClickListener(this);
		wifiPwd = (EditText) findViewById(R.id.wifi_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifipwd_cancel:

			// Hiding the keyboard before finish keeps it from staying on screen over the previous
			// activity.
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(wifiPwd.getWindowToken(), 0);
			finish();
			break;
		case R.id.wifipwd_ok:

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wifiPwd.getWindowToken(), 0);
			Intent i = new Intent();
			// An empty field returns an empty string, not null.
			i.putExtra(SSID_PW, wifiPwd.getText().toString());
			setResult(RESULT_OK, i);
			finish();
			break;

		default:
			break;
		}
	}

}
