/*
 * Lets the user pick one of four scenes and save it for the device whose ip arrives as an intent
 * extra. onCreate sets the layout, binds the views, and fills the four labels from the SCENE_CACHE
 * preferences, falling back to "Scene1" through "Scene4". Tapping a row records its index and
 * shows only that row's marker. Ok saves the index through Manager, but only if a row was chosen,
 * then closes; cancel just closes.
 */
package com.soldanix.wifi104;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.util.Constant;

public class SelectSceneActivity extends Activity {

	/**
	 * Intent extra key for the device address; if the caller omits it, ip stays null and is passed
	 * to saveScene as null.
	 */
	public static final String IP = "ip";
	/**
	 * -1 means no row has been tapped yet; the ok branch checks it before saving.
	 */
	private int sceneIndex = -1;
	@InjectView(R.id.tv1)
	TextView tv1;
	@InjectView(R.id.select_type_dim)
	RelativeLayout selectTypeDim;
	@InjectView(R.id.tv2)
	TextView tv2;
	@InjectView(R.id.select_type_ct1)
	RelativeLayout selectTypeCt1;
	@InjectView(R.id.tv3)
	TextView tv3;
	@InjectView(R.id.select_type_ct2)
	RelativeLayout selectTypeCt2;
	@InjectView(R.id.tv4)
	TextView tv4;
	@InjectView(R.id.select_type_rgb)
	RelativeLayout selectTypeRgb;
	@InjectView(R.id.wifipwd_cancel)
	LinearLayout wifipwdCancel;
	@InjectView(R.id.wifipwd_ok)
	LinearLayout wifipwdOk;
	@InjectView(R.id.scene_1_seleted)
	LinearLayout scene1Seleted;
	@InjectView(R.id.scene_2_seleted)
	LinearLayout scene2Seleted;
	@InjectView(R.id.scene_3_seleted)
	LinearLayout scene3Seleted;
	@InjectView(R.id.scene_4_seleted)
	LinearLayout scene4Seleted;
	private String ip;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_scene);
		// Must follow setContentView, because the bound views are looked up in that layout.
		ButterKnife.inject(this);
		// Labels come from preference keys "scene1" to "scene4", so a stored name replaces the
		// default text.
		preferences = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
		ip = getIntent().getStringExtra(IP);
		tv1.setText(preferences.getString("scene1", "Scene1"));
		tv2.setText(preferences.getString("scene2", "Scene2"));
		tv3.setText(preferences.getString("scene3", "Scene3"));
		tv4.setText(preferences.getString("scene4", "Scene4"));
	}

	@OnClick({ R.id.wifipwd_cancel, R.id.wifipwd_ok, R.id.select_type_dim,
			R.id.select_type_ct1, R.id.select_type_ct2, R.id.select_type_rgb })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.wifipwd_cancel:
			finish();
			break;
		case R.id.wifipwd_ok:
			// With no row tapped, nothing is saved, but the screen still closes.
			if (sceneIndex != -1) {
				Manager.getInstance(SelectSceneActivity.this).saveScene(
						sceneIndex, ip);
			}
			finish();
			break;
		case R.id.select_type_dim:
			// The row-to-index mapping is dim 0, ct1 1, ct2 2, rgb 3; for example, tapping ct1
			// sets 1 and leaves only scene2Seleted visible.
			sceneIndex = 0;
			scene1Seleted.setVisibility(View.VISIBLE);
			scene2Seleted.setVisibility(View.GONE);
			scene3Seleted.setVisibility(View.GONE);
			scene4Seleted.setVisibility(View.GONE);
			break;
		case R.id.select_type_ct1:
			sceneIndex = 1;
			scene1Seleted.setVisibility(View.GONE);
			scene2Seleted.setVisibility(View.VISIBLE);
			scene3Seleted.setVisibility(View.GONE);
			scene4Seleted.setVisibility(View.GONE);
			break;
		case R.id.select_type_ct2:
			sceneIndex = 2;
			scene1Seleted.setVisibility(View.GONE);
			scene2Seleted.setVisibility(View.GONE);
			scene3Seleted.setVisibility(View.VISIBLE);
			scene4Seleted.setVisibility(View.GONE);
			break;
		case R.id.select_type_rgb:
			sceneIndex = 3;
			scene1Seleted.setVisibility(View.GONE);
			scene2Seleted.setVisibility(View.GONE);
			scene3Seleted.setVisibility(View.GONE);
			scene4Seleted.setVisibility(View.VISIBLE);
			break;

		}
	}
}
