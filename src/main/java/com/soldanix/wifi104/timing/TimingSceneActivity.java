/*
 * Screen for choosing one of four scenes for a timing. It shows the scene names stored in
 * SCENE_CACHE preferences and preselects the scene passed in SELECTED_SCENE_POSI. It returns the
 * chosen index and label when back is pressed. All clicks go through onViewClicked, which updates
 * sceneIndex, sceneName and the tick marks together. onCreate reuses that handler, through
 * performClick, to show the initial selection.
 */
package com.soldanix.wifi104.timing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.Constant;

public class TimingSceneActivity extends Activity {
    @InjectView(R.id.back)
    Button back;
    @InjectView(R.id.select_type_dim)
    LinearLayout selectTypeDim;
    @InjectView(R.id.select_type_rgb)
    LinearLayout selectTypeRgb;
    @InjectView(R.id.iv_type_dim)
    LinearLayout ivTypeDim;
    @InjectView(R.id.iv_type_rgb)
    LinearLayout ivTypeRgb;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv4)
    TextView tv4;
    @InjectView(R.id.iv_type_ct1)
    LinearLayout ivTypeCt1;
    @InjectView(R.id.select_type_ct1)
    LinearLayout selectTypeCt1;
    @InjectView(R.id.iv_type_ct2)
    LinearLayout ivTypeCt2;
    @InjectView(R.id.select_type_ct2)
    LinearLayout selectTypeCt2;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;

    private SharedPreferences preferences;
    /**
     * -1 means no scene chosen yet; 0 to 3 match the four rows.
     */
    private int sceneIndex = -1;
    /**
     * Label of the chosen row, taken from its TextView at click time.
     */
    private String sceneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_scene);
        ButterKnife.inject(this);
        preferences = getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE);
        // Labels must be set before the preselect below, because the click handler copies the
        // label text into sceneName.
        tv1.setText(preferences.getString("scene1", "Scene1"));
        tv2.setText(preferences.getString("scene2", "Scene2"));
        tv3.setText(preferences.getString("scene3", "Scene3"));
        tv4.setText(preferences.getString("scene4", "Scene4"));
        // performClick runs onViewClicked through the listener bound by ButterKnife.inject above,
        // so the ticks and sceneName match the passed index. Values outside 0 to 3 select nothing.
        sceneIndex = getIntent().getIntExtra("SELECTED_SCENE_POSI", -1);
        switch (sceneIndex) {
            case 0:
                selectTypeDim.performClick();
                break;
            case 1:
                selectTypeCt1.performClick();
                break;
            case 2:
                selectTypeCt2.performClick();
                break;
            case 3:
                selectTypeRgb.performClick();
                break;
        }
    }

    @OnClick({R.id.back, R.id.select_type_dim, R.id.select_type_ct1, R.id.select_type_ct2, R.id.select_type_rgb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Returns a result only once a scene is chosen. Otherwise the caller gets the
                // activity's default result, RESULT_CANCELED, with no data.
                if (sceneIndex != -1) {
                    setResult(Constant.TimingSceneResultOk,
                            new Intent().putExtra("SELECTED_SCENE_POSI", sceneIndex).putExtra("SELECTED_SCENE_NAME", sceneName));
                }
                finish();
                break;
            case R.id.select_type_dim:
                // Example: tapping the dim row sets index 0 and the tv1 label, and only the dim
                // tick shows as on.
                sceneIndex = 0;
                sceneName = tv1.getText().toString();
                ivTypeDim.setBackgroundResource(R.drawable.tick_on);
                ivTypeCt1.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt2.setBackgroundResource(R.drawable.tick_off);
                ivTypeRgb.setBackgroundResource(R.drawable.tick_off);
                break;
            case R.id.select_type_ct1:
                sceneName = tv2.getText().toString();
                sceneIndex = 1;
                // Each branch sets all four ticks, so exactly one shows as on after any row click.
                ivTypeDim.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt1.setBackgroundResource(R.drawable.tick_on);
                ivTypeCt2.setBackgroundResource(R.drawable.tick_off);
                ivTypeRgb.setBackgroundResource(R.drawable.tick_off);
                break;

            case R.id.select_type_ct2:
                sceneName = tv3.getText().toString();
                sceneIndex = 2;
                ivTypeDim.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt1.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt2.setBackgroundResource(R.drawable.tick_on);
                ivTypeRgb.setBackgroundResource(R.drawable.tick_off);
                break;
            // Index 3 pairs with tv4, the label read from scene4 in onCreate.
            case R.id.select_type_rgb:
                sceneName = tv4.getText().toString();
                sceneIndex = 3;
                ivTypeDim.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt1.setBackgroundResource(R.drawable.tick_off);
                ivTypeCt2.setBackgroundResource(R.drawable.tick_off);
                ivTypeRgb.setBackgroundResource(R.drawable.tick_on);
                break;
        }
    }
}
