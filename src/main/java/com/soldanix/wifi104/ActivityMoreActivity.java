/*
 * Menu screen that receives "ip" and "device_mac" extras and forwards both to the group screen or
 * the timing screen. Pressing back finishes it and reports RESULT_OK to the caller only if the
 * group screen was opened at least once, which forwardTag records.
 */
package com.soldanix.wifi104;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soldanix.wifi104.timing.TimingActivity;

public class ActivityMoreActivity extends Activity {
    @InjectView(R.id.back)
    Button back;
    @InjectView(R.id.group)
    RelativeLayout group;
    @InjectView(R.id.timing)
    RelativeLayout timing;

 
    /**
     * Stays 0 until the group row is clicked. After that it holds R.id.group for the rest of this
     * activity's life, so any later back press returns RESULT_OK.
     */
    int forwardTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // inject has to come after setContentView, because it looks up the views in the layout
        // just set.
        ButterKnife.inject(this);

    }

    @OnClick({R.id.back, R.id.group, R.id.timing})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                if(forwardTag==R.id.group){
                    Intent i=new Intent();
                    setResult(RESULT_OK,i);
                }
                finish();
                break;
            case R.id.group:
                forwardTag=R.id.group;
                // The command goes out through MainActivity's static instance before the group
                // screen starts.
                MainActivity.instance.sendZoneOpenCmd();
                intent = new Intent(ActivityMoreActivity.this, GroupActivity.class);
                intent.putExtra("ip",getIntent().getStringExtra("ip"));
                intent.putExtra("device_mac",getIntent().getStringExtra("device_mac"));
                // The group screen is started for a result with request code 100; the timing
                // screen below is started without one.
                startActivityForResult(intent,100);
                break;
            case R.id.timing:
                intent = new Intent(ActivityMoreActivity.this, TimingActivity.class);
                intent.putExtra("ip",getIntent().getStringExtra("ip"));
                intent.putExtra("device_mac",getIntent().getStringExtra("device_mac"));
                startActivity(intent);
                break;
        }
    }
}
