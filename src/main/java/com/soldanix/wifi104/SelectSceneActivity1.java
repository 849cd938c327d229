/*
 * Scene picker like SelectSceneActivity, but it uses the activity_select_scene1 layout and marks
 * the chosen row by swapping background drawables instead of toggling marker views. onCreate sets
 * the layout, binds the views, fills the four labels from SCENE_CACHE preferences with "Scene1" to
 * "Scene4" defaults, and reads the device ip extra. Tapping a row stores its index 0–3 and paints
 * that row as selected and the other three as off. Ok saves the index through Manager only when a
 * row was chosen, then closes; cancel closes without saving.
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

public class SelectSceneActivity1 extends Activity {

    /**
     * Extra key for the target device address; a missing extra leaves ip null.
     */
    public static final String IP = "ip";
    /**
     * Stays -1 until a row is tapped; the save in the ok branch depends on it.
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
    private String ip;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scene1);
        // Runs after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.inject(this);
        // Labels are read once here; later changes to the preferences do not show until the screen
        // is reopened.
        preferences = getSharedPreferences(Constant.SCENE_CACHE, MODE_PRIVATE);
        ip = getIntent().getStringExtra(IP);
        tv1.setText(preferences.getString("scene1", "Scene1"));
        tv2.setText(preferences.getString("scene2", "Scene2"));
        tv3.setText(preferences.getString("scene3", "Scene3"));
        tv4.setText(preferences.getString("scene4", "Scene4"));
    }

    @OnClick({R.id.wifipwd_cancel, R.id.wifipwd_ok, R.id.select_type_dim,
            R.id.select_type_ct1, R.id.select_type_ct2, R.id.select_type_rgb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wifipwd_cancel:
                finish();
                break;
            case R.id.wifipwd_ok:
                // Ok with nothing chosen skips the save but still finishes.
                if (sceneIndex != -1) {
                    Manager.getInstance(SelectSceneActivity1.this).saveScene(
                            sceneIndex, ip);
                }
                finish();
                break;
            case R.id.select_type_dim:
                sceneIndex = 0;
                // Each branch repaints all four rows, so exactly one shows the selected drawable
                // even after several taps.
                selectTypeDim.setBackgroundResource(R.drawable.popup_change_2seleted);
                selectTypeCt1.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt2.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeRgb.setBackgroundResource(R.drawable.popup_change_2off);
                break;
            case R.id.select_type_ct1:
                // Tapping ct1 after dim, for example, changes sceneIndex from 0 to 1 and moves the
                // selected background from the dim row to ct1.
                sceneIndex = 1;
                selectTypeDim.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt1.setBackgroundResource(R.drawable.popup_change_2seleted);
                selectTypeCt2.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeRgb.setBackgroundResource(R.drawable.popup_change_2off);
                break;
            case R.id.select_type_ct2:
                sceneIndex = 2;
                selectTypeDim.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt1.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt2.setBackgroundResource(R.drawable.popup_change_2seleted);
                selectTypeRgb.setBackgroundResource(R.drawable.popup_change_2off);
                break;
            case R.id.select_type_rgb:
                sceneIndex = 3;
                selectTypeDim.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt1.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeCt2.setBackgroundResource(R.drawable.popup_change_2off);
                selectTypeRgb.setBackgroundResource(R.drawable.popup_change_2seleted);
                break;

        }
    }
}
