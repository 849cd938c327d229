/*
 * Lets the user confirm or edit a scene's name, then saves that scene on the device. The slot
 * index and device ip come from SceneActivity. onCreate fills the field from the same scene1 to
 * scene4 keys that SceneActivity shows. OK commits the text before asking Manager to save the
 * scene at that index.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.util.Constant;

public class SceneSaveActivity extends BaseActivity implements View.OnClickListener {

	public static final String IP = "ip";
	public static final String REQ_WHICH = "which_scene";
	private int sceneIndex;
	private String ip;
	private EditText sceneEditText;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_save);

		Intent intent = getIntent();
		ip = intent.getStringExtra(IP);
		// A missing extra gives 0, which maps to scene1; any value other than 0, 1 or 2 falls
		// through to scene4.
		sceneIndex = intent.getIntExtra(REQ_WHICH, 0);
		
		findViewById(R.id.scene_cancel).setOnClickListener(this);
		findViewById(R.id.scene_ok).setOnClickListener(this);
		preferences = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
		sceneEditText = (EditText) findViewById(R.id.scene_editText);
		if (sceneIndex == 0) {
			sceneEditText.setText(preferences.getString("scene1", "Scene1"));
		} else if(sceneIndex == 1){
			sceneEditText.setText(preferences.getString("scene2", "Scene2"));
		}else if(sceneIndex == 2){
			sceneEditText.setText(preferences.getString("scene3", "Scene3"));
		}else{
			sceneEditText.setText(preferences.getString("scene4", "Scene4"));
		}
		// Puts the cursor after the prefilled name.
		sceneEditText.setSelection(sceneEditText.getText().length());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scene_cancel) {
			finish();
		} else if (v.getId() == R.id.scene_ok) {
			// Unlike SceneNameActivity, the text is stored untrimmed and may be empty.
			SharedPreferences.Editor editor = preferences.edit();
			if (sceneIndex == 0) {
				editor.putString("scene1", sceneEditText.getText().toString());
			} else if(sceneIndex == 1){
				editor.putString("scene2", sceneEditText.getText().toString());
			}else if(sceneIndex == 2){
				editor.putString("scene3", sceneEditText.getText().toString());
			}else{
				editor.putString("scene4", sceneEditText.getText().toString());
			}
			// The name is committed before saveScene is sent, so SceneActivity's onResume shows it
			// on return.
			editor.commit();
			Manager.getInstance(this).saveScene(sceneIndex, ip);
			finish();
		}
	}

}
