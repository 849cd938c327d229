/*
 * Shows four scene slots for one device, each with a background picture, an editable name, a save
 * button and a play toggle. onCreate reads the device's ip and MAC from the launching intent,
 * builds each slot's image path from the MAC and wires every control. onResume then reloads names
 * and pictures, so changes made by the child screens show on return. Names come back from
 * SceneNameActivity and pictures from PhotoSettingActivity through onActivityResult. Saving hands
 * the slot index to SceneSaveActivity, and the play toggles send the chosen scene through Manager
 * and uncheck the others.
 */
package com.soldanix.wifi104;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.UtilBitmap;
import com.soldanix.base.util.UtilFile;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.util.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SceneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys a caller uses to pass the target device's ip and MAC; the MAC names the
	 * folder that holds the slot images.
	 */
	public static final String IP = "ip";
	public static final String DEVICE_MAC = "device_mac";
	/**
	 * Request code for the permission tips screen; onActivityResult has no branch for it, so its
	 * result changes nothing here.
	 */
	private final int REQUEST_IMAGE = 0;
	/**
	 * Request code for PhotoSettingActivity; the slot travels in the imageFlag extra (1 to 4), not
	 * in the code.
	 */
	private final int REQ_COD = 101;
	/**
	 * One request code per name button, so onActivityResult knows which of the four names and
	 * preference keys to update.
	 */
	private final int REQ_NAME1_COD = 1111;
	private final int REQ_NAME2_COD = 2222;
	private final int REQ_NAME3_COD = 3333;
	private final int REQ_NAME4_COD = 4444;
	/**
	 * Read in onActivityResult: when true the returned picture is only shown, when false it is
	 * also copied into the slot's own image file.
	 */
	public static boolean isCamera = false;

	private String ip, deviceMac;
	private Button cameraBtn1, cameraBtn2, cameraBtn3, cameraBtn4;
	private Button nameBtn1, nameBtn2, nameBtn3, nameBtn4;
	private Button saveBtn1, saveBtn2, saveBtn3, saveBtn4;
	private ToggleButton playBtn1, playBtn2, playBtn3, playBtn4;
	private LinearLayout selector1, selector2, selector3, selector4;
	private LinearLayout sceneBg1, sceneBg2, sceneBg3, sceneBg4;
	private List<String> names;
	/**
	 * Slot image files built by getScenePath with indices 0 to 3.
	 */
	private String PATH_SCENE1, PATH_SCENE2, PATH_SCENE3, PATH_SCENE4;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene);

		Intent intent = getIntent();
		ip = intent.getStringExtra(IP);
		deviceMac = intent.getStringExtra(DEVICE_MAC);
		// The paths depend on deviceMac, so they are built after the intent is read; a missing
		// extra puts the text null into each path.
		PATH_SCENE1 = getScenePath(deviceMac, 0);
		PATH_SCENE2 = getScenePath(deviceMac, 1);
		PATH_SCENE3 = getScenePath(deviceMac, 2);
		PATH_SCENE4 = getScenePath(deviceMac, 3);
		cameraBtn1 = (Button) findViewById(R.id.scene_camera1);
		cameraBtn2 = (Button) findViewById(R.id.scene_camera2);
		cameraBtn3 = (Button) findViewById(R.id.scene_camera3);
		cameraBtn4 = (Button) findViewById(R.id.scene_camera4);
		nameBtn1 = (Button) findViewById(R.id.scene_name1);
		nameBtn2 = (Button) findViewById(R.id.scene_name2);
		nameBtn3 = (Button) findViewById(R.id.scene_name3);
		nameBtn4 = (Button) findViewById(R.id.scene_name4);

		cameraBtn1.setOnClickListener(this);
		cameraBtn2.setOnClickListener(this);
		cameraBtn3.setOnClickListener(this);
		cameraBtn4.setOnClickListener(this);
		nameBtn1.setOnClickListener(this);
		nameBtn2.setOnClickListener(this);
		nameBtn3.setOnClickListener(this);
		nameBtn4.setOnClickListener(this);

		// Save buttons and play toggles get their own listeners instead of this class's onClick.
		saveBtn1 = (Button) findViewById(R.id.scene_save1);
		saveBtn2 = (Button) findViewById(R.id.scene_save2);
		saveBtn3 = (Button) findViewById(R.id.scene_save3);
		saveBtn4 = (Button) findViewById(R.id.scene_save4);
		saveBtn1.setOnClickListener(saveClickListener);
		saveBtn2.setOnClickListener(saveClickListener);
		saveBtn3.setOnClickListener(saveClickListener);
		saveBtn4.setOnClickListener(saveClickListener);
		playBtn1 = (ToggleButton) findViewById(R.id.scene_play1);
		playBtn2 = (ToggleButton) findViewById(R.id.scene_play2);
		playBtn3 = (ToggleButton) findViewById(R.id.scene_play3);
		playBtn4 = (ToggleButton) findViewById(R.id.scene_play4);
		playBtn1.setOnCheckedChangeListener(checkedChangeListener);
		playBtn2.setOnCheckedChangeListener(checkedChangeListener);
		playBtn3.setOnCheckedChangeListener(checkedChangeListener);
		playBtn4.setOnCheckedChangeListener(checkedChangeListener);
		// Each selector's background marks which scene is playing; selector1's measured size is
		// also the target size for picked pictures.
		selector1 = (LinearLayout) findViewById(R.id.scene_selector1);
		selector2 = (LinearLayout) findViewById(R.id.scene_selector2);
		selector3 = (LinearLayout) findViewById(R.id.scene_selector3);
		selector4 = (LinearLayout) findViewById(R.id.scene_selector4);
		selector1.setOnClickListener(this);
		selector2.setOnClickListener(this);
		selector3.setOnClickListener(this);
		selector4.setOnClickListener(this);
		sceneBg1 = (LinearLayout) findViewById(R.id.scene_bg1);
		sceneBg2 = (LinearLayout) findViewById(R.id.scene_bg2);
		sceneBg3 = (LinearLayout) findViewById(R.id.scene_bg3);
		sceneBg4 = (LinearLayout) findViewById(R.id.scene_bg4);
		findViewById(R.id.scene_back).setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Names are read here rather than in onCreate so that a name saved by SceneSaveActivity
		// under the same keys shows when this screen returns; keys scene1 to scene4 fall back to
		// Scene1 to Scene4.
		preferences = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
		nameBtn1.setText(preferences.getString("scene1", "Scene1"));
		nameBtn2.setText(preferences.getString("scene2", "Scene2"));
		nameBtn3.setText(preferences.getString("scene3", "Scene3"));
		nameBtn4.setText(preferences.getString("scene4", "Scene4"));
		names = new ArrayList<String>();
		names.add(cameraBtn1.getText().toString());
		names.add(cameraBtn2.getText().toString());
		names.add(cameraBtn3.getText().toString());
		names.add(cameraBtn4.getText().toString());
		// Each stored picture is decoded to fit 400 by 200; a slot whose bitmap comes back null
		// keeps its current background.
		Bitmap bm1 = UtilBitmap.getBitmap(PATH_SCENE1, 400, 200);
		Bitmap bm2 = UtilBitmap.getBitmap(PATH_SCENE2, 400, 200);
		Bitmap bm3 = UtilBitmap.getBitmap(PATH_SCENE3, 400, 200);
		Bitmap bm4 = UtilBitmap.getBitmap(PATH_SCENE4, 400, 200);
		if (bm1 != null) {
			Drawable dr = new BitmapDrawable(bm1);
			sceneBg1.setBackground(dr);
		}
		if (bm2 != null) {
			Drawable dr = new BitmapDrawable(bm2);
			sceneBg2.setBackgroundDrawable(dr);
		}
		if (bm3 != null) {
			Drawable dr = new BitmapDrawable(bm3);
			sceneBg3.setBackgroundDrawable(dr);
		}
		if (bm4 != null) {
			Drawable dr = new BitmapDrawable(bm4);
			sceneBg4.setBackgroundDrawable(dr);
		}
	}

	/**
	 * Camera buttons pass slot numbers 1 to 4, one higher than the path index, so slot 1 uses
	 * PATH_SCENE1, which was built from index 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scene_back:
			finish();
			break;
		case R.id.scene_camera1:
			photoIntent(PATH_SCENE1, 1);
			break;
		case R.id.scene_camera2:
			photoIntent(PATH_SCENE2, 2);
			break;
		case R.id.scene_camera3:
			photoIntent(PATH_SCENE3, 3);
			break;
		case R.id.scene_camera4:
			photoIntent(PATH_SCENE4, 4);
			break;
		case R.id.scene_name1:
			startActivityForResult(new Intent(this, SceneNameActivity.class), REQ_NAME1_COD);
			break;
		case R.id.scene_name2:
			startActivityForResult(new Intent(this, SceneNameActivity.class), REQ_NAME2_COD);
			break;
		case R.id.scene_name3:
			startActivityForResult(new Intent(this, SceneNameActivity.class), REQ_NAME3_COD);
			break;
		case R.id.scene_name4:
			startActivityForResult(new Intent(this, SceneNameActivity.class), REQ_NAME4_COD);
			break;
		}
	}

	/**
	 * Both permissions are needed. When both are denied the general tip is shown, when only one is
	 * denied the tip for that one is shown, and the picture screen opens only with both granted.
	 */
	private void photoIntent(String imgPath, int flag) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			onItemPermissionTips(R.string.no_permission_tips);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			onItemPermissionTips(R.string.no_permission_of_camera);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			onItemPermissionTips(R.string.no_permission_of_photo);
		}else {

			Intent intent = new Intent(this, PhotoSettingActivity.class);
			intent.putExtra("image_path", imgPath);
			// Every slot sends selector1's measured size, so all four are treated as having the
			// same dimensions; before layout these values are 0.
			intent.putExtra("imageWidth", selector1.getMeasuredWidth());
			intent.putExtra("imageHeight", selector1.getMeasuredHeight());
			intent.putExtra("imageFlag", flag);
			startActivityForResult(intent, REQ_COD);
		}
	}

	/**
	 * Opens the tips screen with the given string resource id as the image_tips extra.
	 */
	public void onItemPermissionTips(int txtRescId){
		Intent intent = new Intent(this, PhotoSettingPermissionTipsActivity.class);
		intent.putExtra("image_tips", txtRescId);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * which is 0 to 3, matching SceneSaveActivity's mapping of 0 to the scene1 key.
	 */
	private void saveIntent(int which) {
		Intent i = new Intent(SceneActivity.this, SceneSaveActivity.class);
		i.putExtra(SceneSaveActivity.IP, ip);
		i.putExtra(SceneSaveActivity.REQ_WHICH, which);
		startActivity(i);
	}

	/**
	 * Maps each save button to its zero-based slot index.
	 */
	private View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scene_save1:
				saveIntent(0);
				break;
			case R.id.scene_save2:
				saveIntent(1);
				break;
			case R.id.scene_save3:
				saveIntent(2);
				break;
			case R.id.scene_save4:
				saveIntent(3);
				break;
			}
		}

	};

	/**
	 * Keeps one scene marked as playing. On check, the tapped toggle is made unclickable so a
	 * second tap cannot uncheck it, and the others are made clickable. play then sends the scene
	 * and resets every selector, and only after that is the slot's selector set on. Unchecking the
	 * other toggles inside play calls this listener again for each one that was checked, taking
	 * the else branch.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView == playBtn1) {
					playBtn1.setClickable(false);
					playBtn2.setClickable(true);
					playBtn3.setClickable(true);
					playBtn4.setClickable(true);
					play(playBtn1, 0);
					selector1.setBackgroundResource(R.drawable.camera_bg_on);
				} else if (buttonView == playBtn2) {
					playBtn2.setClickable(false);
					playBtn1.setClickable(true);
					playBtn3.setClickable(true);
					playBtn4.setClickable(true);
					play(playBtn2, 1);
					selector2.setBackgroundResource(R.drawable.camera_bg_on);
				} else if (buttonView == playBtn3) {
					playBtn3.setClickable(false);
					playBtn2.setClickable(true);
					playBtn1.setClickable(true);
					playBtn4.setClickable(true);
					play(playBtn3, 2);
					selector3.setBackgroundResource(R.drawable.camera_bg_on);
				} else if (buttonView == playBtn4) {
					playBtn4.setClickable(false);
					playBtn2.setClickable(true);
					playBtn3.setClickable(true);
					playBtn1.setClickable(true);
					play(playBtn4, 3);
					selector4.setBackgroundResource(R.drawable.camera_bg_on);
				}
			} else {
				selector1.setBackgroundResource(R.drawable.camera_bg);
				selector2.setBackgroundResource(R.drawable.camera_bg);
				selector3.setBackgroundResource(R.drawable.camera_bg);
				selector4.setBackgroundResource(R.drawable.camera_bg);
			}
			// On every toggle change, on or off, null is written under MODE_SELECT in the
			// preference file of the same name.
			SharedPreferences sp = getSharedPreferences(Constant.MODE_SELECT, MODE_PRIVATE);
			sp.edit().putString(Constant.MODE_SELECT, null).commit();
		}

	};

	/**
	 * comIndex is the zero-based scene index sent to the device at ip; all toggles are unchecked
	 * and playBtn rechecked, leaving it the only checked one.
	 */
	private void play(ToggleButton playBtn, int comIndex) {
		Manager.getInstance(this).sendScene(comIndex, ip);
		selector1.setBackgroundResource(R.drawable.camera_bg);
		selector2.setBackgroundResource(R.drawable.camera_bg);
		selector3.setBackgroundResource(R.drawable.camera_bg);
		selector4.setBackgroundResource(R.drawable.camera_bg);
		playBtn1.setChecked(false);
		playBtn2.setChecked(false);
		playBtn3.setChecked(false);
		playBtn4.setChecked(false);
		playBtn.setChecked(true);
	}

	/**
	 * Example: device AA and index 2 give CACHE_PATH followed by /AA/scene2.png.
	 */
	private String getScenePath(String device, int index) {
		return Constant.CACHE_PATH + "/" + device + "/scene" + index + ".png";
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; SceneNameActivity returns OK only for a
		// non-empty trimmed name, so an empty entry leaves the slot's name unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_NAME1_COD) {
				// The new name is shown and committed under the same key that onResume and
				// SceneSaveActivity read.
				nameBtn1.setText(data.getStringExtra(SceneNameActivity.SceneName));
				SharedPreferences sp = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
				sp.edit().putString("scene1", nameBtn1.getText().toString()).commit();
			}
			if (requestCode == REQ_NAME2_COD) {
				nameBtn2.setText(data.getStringExtra(SceneNameActivity.SceneName));
				SharedPreferences sp = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
				sp.edit().putString("scene2", nameBtn2.getText().toString()).commit();
			}
			if (requestCode == REQ_NAME3_COD) {
				nameBtn3.setText(data.getStringExtra(SceneNameActivity.SceneName));
				SharedPreferences sp = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
				sp.edit().putString("scene3", nameBtn3.getText().toString()).commit();
			}
			if (requestCode == REQ_NAME4_COD) {
				nameBtn4.setText(data.getStringExtra(SceneNameActivity.SceneName));
				SharedPreferences sp = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
				sp.edit().putString("scene4", nameBtn4.getText().toString()).commit();
			}
			// path is the image PhotoSettingActivity reports and flag is its slot (1 to 4),
			// falling back to PhotoSettingActivity.flag when the extra is absent.
			if (requestCode == REQ_COD) {
				String path = data.getStringExtra("image_path");
				int flag = data.getIntExtra("imageFlag", PhotoSettingActivity.flag);
				// Decoded at selector1's measured size, matching what photoIntent sent.
				Bitmap bm = UtilBitmap.getBitmap(path, selector1.getMeasuredWidth(), selector1.getMeasuredHeight());
				Drawable dr = new BitmapDrawable(bm);
				// When isCamera is false, the picture at path is copied into the slot's own file
				// and the camera button is marked selected; if the file is missing the exception
				// is only printed and the slot is left unchanged.
				if (isCamera) {
					if (flag == 1) {
						sceneBg1.setBackground(dr);
					} else if (flag == 2) {
						sceneBg2.setBackground(dr);
					} else if (flag == 3) {
						sceneBg3.setBackground(dr);
					} else if (flag == 4) {
						sceneBg4.setBackground(dr);
					}
				} else {
					try {
						InputStream inputStream = new FileInputStream(path);
						if (flag == 1) {
							UtilFile.saveFile(inputStream, PATH_SCENE1);
							sceneBg1.setBackground(dr);
							cameraBtn1.setSelected(true);
						} else if (flag == 2) {
							UtilFile.saveFile(inputStream, PATH_SCENE2);
							sceneBg2.setBackground(dr);
							cameraBtn2.setSelected(true);
						} else if (flag == 3) {
							UtilFile.saveFile(inputStream, PATH_SCENE3);
							sceneBg3.setBackground(dr);
							cameraBtn3.setSelected(true);
						} else if (flag == 4) {
							UtilFile.saveFile(inputStream, PATH_SCENE4);
							sceneBg4.setBackground(dr);
							cameraBtn4.setSelected(true);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				// An imageSelected of 0 removes the picture: the file at path is deleted, and the
				// slot's background and selected state are cleared, overriding the background set
				// just above.
				if (data.getIntExtra("imageSelected", -1) == 0) {
					new File(path).delete();
					if (flag == 1) {
						sceneBg1.setBackground(null);
						cameraBtn1.setSelected(false);
					} else if (flag == 2) {
						sceneBg2.setBackground(null);
						cameraBtn2.setSelected(false);
					} else if (flag == 3) {
						sceneBg3.setBackground(null);
						cameraBtn3.setSelected(false);
					} else if (flag == 4) {
						sceneBg4.setBackground(null);
						cameraBtn4.setSelected(false);
					}
				} else {
					// Otherwise, when path equals one of the slot files, that slot's background is
					// set from the decoded picture.
					if (PATH_SCENE1.equals(path)) {
						sceneBg1.setBackground(dr);
					} else if (PATH_SCENE2.equals(path)) {
						sceneBg2.setBackground(dr);
					} else if (PATH_SCENE3.equals(path)) {
						sceneBg3.setBackground(dr);
					} else if (PATH_SCENE4.equals(path)) {
						sceneBg4.setBackground(dr);
					}
				}
			}
		}
	}

}
