/*
 * Asks for a scene name and returns it trimmed under the SceneName extra with RESULT_OK, which
 * SceneActivity applies to the slot named by its request code; cancel or an empty name finishes
 * with no OK result.
 */
package com.soldanix.wifi104;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soldanix.base.ui.BaseActivity;

/**
 * Dialog that asks for a scene name.
 */
public class SceneNameActivity extends BaseActivity implements View.OnClickListener {

	public static final String SceneName = "SceneName";
	private EditText nameEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_name);
		findViewById(R.id.wifipwd_cancel).setOnClickListener(this);
		findViewById(R.id.wifipwd_ok).setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.wifi_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons toggle the soft keyboard off before finishing, so it does not stay over the
		// calling screen.
		case R.id.wifipwd_cancel:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;

		case R.id.wifipwd_ok:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			Intent i = new Intent();
			i.putExtra(SceneName, nameEditText.getText().toString().trim());
			// A name that is empty after trimming, such as three spaces, sets no result, so the
			// caller keeps its old name.
			if (nameEditText.getText().toString().trim().length() != 0) {
				setResult(RESULT_OK, i);
			}
			finish();
			break;

		default:
			break;
		}
	}

}
