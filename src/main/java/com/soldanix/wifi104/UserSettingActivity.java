/*
 * Settings screen for one Device passed as a serializable "device" extra. It shows the device name
 * for editing, asks UserSetDao for the current password, and offers apply, factory restore, and a
 * password change through ChangeSSIDPasswordActivity. A returned password is stored in pwd and
 * displayed. Apply and restore show a progress dialog and call UserSetDao. When settingResult is
 * called, the handler waits 3 s, then dismisses the dialog, returns RESULT_OK, and finishes the
 * screen.
 */
package com.soldanix.wifi104;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.O;
import com.soldanix.bean.Device;
import com.soldanix.wifi104.net.UserSetDao;

public class UserSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code that ties the password screen's result to this activity.
	 */
	private final int REQCOD = 101;
	protected static String DEVICE = "device";
	/**
	 * Read from the intent in onCreate; a missing extra makes device.getName() throw.
	 */
	private Device device;
	private EditText ssidEditText;
	/**
	 * Null until a password comes back from ChangeSSIDPasswordActivity; apply sends whatever value
	 * it holds.
	 */
	private String pwd;
	private ProgressDialog progressDialog;

	/**
	 * Message code for the delayed close.
	 */
	private final int H_DISMISS_PROGRESS_DIALOG = 0x0DE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		Intent i = getIntent();
		device = (Device) i.getSerializableExtra(DEVICE);
		String ssid = device.getName();
		ssidEditText = (EditText) findViewById(R.id.sssid_editText);
		ssidEditText.setText(ssid);
		// Places the cursor after the prefilled name.
		ssidEditText.setSelection(ssidEditText.getText().length());
		findViewById(R.id.setting_apply).setOnClickListener(this);
		findViewById(R.id.user_setting_back).setOnClickListener(this);
		findViewById(R.id.change_ssidpassword_btn).setOnClickListener(this);
		findViewById(R.id.user_setting_restore).setOnClickListener(this);
		UserSetDao.instance(this, device).searchPasswd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_setting_back:
			finish();
			break;
		case R.id.setting_apply:
			showProgress("Setting...");

			UserSetDao.instance(this, device).applySetting(pwd,
					ssidEditText.getText().toString());
			break;
		case R.id.change_ssidpassword_btn:
			Intent intent2 = new Intent(this, ChangeSSIDPasswordActivity.class);
			startActivityForResult(intent2, REQCOD);
			break;
		case R.id.user_setting_restore:
			restoreShowDialog();
			break;
		default:
			break;
		}
	}

	public void settingResult() {
		// A 3000 ms delay keeps the progress dialog visible before the handler closes the screen.
		handler.sendEmptyMessageDelayed(H_DISMISS_PROGRESS_DIALOG, 3000);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for REQCOD updates pwd; a cancelled password screen leaves the
		// previous value.
		if (requestCode == REQCOD && resultCode == RESULT_OK) {
			pwd = data.getStringExtra(ChangeSSIDPasswordActivity.SSID_PW);
			setPasswd(pwd);
			O.o("----------" + pwd);
		}
	}

	private void restoreShowDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means the user can close the dialog only with Yes or No.
		builder.setMessage("Are you sure restore factory settings")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								showProgress("Setting...");
								UserSetDao.instance(UserSettingActivity.this,
										UserSettingActivity.this.device)
										.restore();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void showProgress(String msg) {
		// Each call creates a new dialog and keeps only the latest in the field for the handler to
		// dismiss.
		progressDialog = new ProgressDialog(UserSettingActivity.this);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void setPasswd(String passwd) {
		TextView tv = (TextView) findViewById(R.id.passwd);
		tv.setText(passwd);
	}

	/**
	 * On the close message, dismisses the dialog if one exists, then reports RESULT_OK with an
	 * empty intent and finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case H_DISMISS_PROGRESS_DIALOG:
				if (progressDialog != null)
					progressDialog.dismiss();

				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
				break;
			}
		}
	};

}
