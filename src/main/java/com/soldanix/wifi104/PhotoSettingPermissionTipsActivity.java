package com.soldanix.wifi104;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;

/**
 * Tells the user which permission the photo screen lacks; the text is the string resource in
 * "image_tips".
 */
public class PhotoSettingPermissionTipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_tips);

		TextView tips = (TextView) findViewById(R.id.photo_tips);
		tips.setText(getString(getIntent().getIntExtra("image_tips", 0)));
		// Finishes without RESULT_OK: callers read an image path from any OK result.
		findViewById(R.id.photo_tips_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
