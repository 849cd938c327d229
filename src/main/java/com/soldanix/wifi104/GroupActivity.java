/*
 * Edits the three zone groups that the application's light data holds for the device whose MAC
 * arrives in the intent. The radio buttons pick group 0 to 2, and the grid shows all zones against
 * that group; tapping an existing zone adds it to the group or removes it. The toggle marks the
 * group as in use, but only while it holds at least two zones. Name edits are saved straight away
 * to the group of the checked radio button. Leaving clears every group not in use, sends zones and
 * groups to Manager for the device IP, and finishes with RESULT_OK.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.adapter.ZonesGroupAdapter;

import java.util.List;

public class GroupActivity extends BaseActivity implements View.OnClickListener {


    private Wifi104Application application;
    private List<Group> groups;
    private GridView groupGrid;
    private Group currentGroup;
    private EditText groupEditText;
    private ToggleButton toggleButton;
    private RadioButton groupBtn1;
    private RadioButton groupBtn2;
    private RadioButton groupBtn3;
    /**
     * Intent extra keys that callers use to pass the device MAC and IP.
     */
    public final static String DEVICE_MAC = "device_mac";
    /**
     * Index of the group being edited, 0 to 2; onResume resets it to 0.
     */
    private int groupIndex = 0;
    public final static String IP = "ip";
    private String ip;
    private String mac;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The grid's adapter is built from getZones(), so a grid position is the zone's index
            // in the light data.
            Zone zone = application.getLightData(mac).getZone(i);
            // Taps on zones that do not exist change nothing and leave the toggle alone.
            if (zone.isExist()) {
                if (currentGroup.containZone(zone)) {
                    currentGroup.removeZone(zone);
                } else {
                    // A zone joins only when containType accepts its type; otherwise the group is
                    // unchanged and a toast is shown.
                    if (currentGroup.containType(zone.getType())) {
                        currentGroup.addZone(zone);
                    } else {
                        Toast.makeText(GroupActivity.this, "Only the same type of zone can group", Toast.LENGTH_SHORT).show();
                    }
                }
                ((ZonesGroupAdapter) groupGrid.getAdapter()).notifyDataSetChanged();
                // Unchecking here also fires toggleCheckedChangeListener, which sets the group to
                // not in use.
                if (currentGroup.getZones().size() < 2) {//如果组内通道数小于两个，则禁用开关
                    toggleButton.setChecked(false);
                    toggleButton.setClickable(false);
                } else {
                    toggleButton.setClickable(true);
                }
            }
        }
    };
    private RadioGroup.OnCheckedChangeListener changeGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // An ID matching none of the three buttons keeps the previous groupIndex.
            if (i == groupBtn1.getId()) {
                groupIndex = 0;
            }
            if (i == groupBtn2.getId()) {
                groupIndex = 1;
            }
            if (i == groupBtn3.getId()) {
                groupIndex = 2;
            }
            currentGroup = groups.get(groupIndex);
            if (currentGroup.isUsing()) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            groupEditText.setText(currentGroup.getName());
            // A new adapter is built for each switch, so the grid marks the zones of the newly
            // selected group.
            groupGrid.setAdapter(new ZonesGroupAdapter(GroupActivity.this, application.getLightData(mac).getZones(), currentGroup));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        Intent intent = getIntent();
        ip = intent.getStringExtra(IP);
        mac = intent.getStringExtra(DEVICE_MAC);
        application = (Wifi104Application) getApplication();
        // The code reads groups 0, 1 and 2 by index, so this list must hold at least three
        // entries.
        groups = application.getLightData(mac).getGroups();
        groupEditText = (EditText) findViewById(R.id.group_editText);
        groupEditText.addTextChangedListener(textWatcher());

        groupBtn1 = (RadioButton) findViewById(R.id.group_radio_btn1);
        groupBtn2 = (RadioButton) findViewById(R.id.group_radio_btn2);
        groupBtn3 = (RadioButton) findViewById(R.id.group_radio_btn3);
        RadioGroup groupRadioGroup = (RadioGroup) findViewById(R.id.group_radioGroup);
        groupRadioGroup.setOnCheckedChangeListener(changeGroupListener);
        toggleButton = (ToggleButton) findViewById(R.id.group_toggle);
        toggleButton.setOnCheckedChangeListener(toggleCheckedChangeListener);
        groupGrid = (GridView) findViewById(R.id.group_grid);

        findViewById(R.id.group_back).setOnClickListener(this);

        // Starts with group 0's name and puts the cursor at its end.
        groupEditText.setText(groups.get(groupIndex).getName());
        groupEditText.setSelection(groups.get(groupIndex).getName().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume goes back to group 0 and rebuilds the grid, whatever group was selected
        // before.
        groupIndex = 0;
        currentGroup = groups.get(groupIndex);
        ZonesGroupAdapter zonesGroupAdapter = new ZonesGroupAdapter(this, application.getLightData(mac).getZones(), groups.get(groupIndex));
        groupGrid.setAdapter(zonesGroupAdapter);
        groupGrid.setOnItemClickListener(onItemClickListener);
        //初始状态组开关禁用

        if (currentGroup.getZones().size() > 1) {
            toggleButton.setClickable(true);
            if (currentGroup.isUsing()) {
                toggleButton.setChecked(true);
            }
        } else {
            toggleButton.setChecked(false);
            toggleButton.setClickable(false);
            currentGroup.setUsing(false);
        }
    }

    private TextWatcher textWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed name is saved to the group of the checked radio button; with none
                // checked, the edit is not saved.
                String name = s.toString().trim();
                if (groupBtn1.isChecked()) {
                    application.getLightData(mac).saveGroupName(0, name);
                }
                if (groupBtn2.isChecked()) {
                    application.getLightData(mac).saveGroupName(1, name);
                }
                if (groupBtn3.isChecked()) {
                    application.getLightData(mac).saveGroupName(2, name);
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.group_back) {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Empties every group not in use, so only groups in use keep zones when the data is sent
        // to Manager.
        for (int i = 0; i < 3; i++) {
            boolean isUsing = application.getLightData(mac).getGroup(i).isUsing();
            if (!isUsing) {
                application.getLightData(mac).getGroup(i).removeAllZone();
            }
        }
        Manager.getInstance(GroupActivity.this).setDeviceTypeGroup(application.getLightData(mac).getZones(), application.getLightData(mac).getGroups(), ip);
        Manager.getInstance(GroupActivity.this).setDeviceTypeGroup(application.getLightData(mac).getZones(), application.getLightData(mac).getGroups(), ip);
        Intent i = new Intent();
        // Returns RESULT_OK with an empty intent, so the caller only learns that editing ended.
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * setChecked(false) inside this listener does not call it again: the framework skips a nested
     * callback while it is broadcasting a change.
     */
    private CompoundButton.OnCheckedChangeListener toggleCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Fewer than two zones forces the group off and locks the toggle; otherwise the
            // group's in-use flag follows the new checked state b.
            if (currentGroup.getZones().size() < 2) {
                compoundButton.setChecked(false);
                currentGroup.setUsing(false);
                compoundButton.setClickable(false);
            } else {
                compoundButton.setClickable(true);
                if (b) {
                    currentGroup.setUsing(true);
                } else {
                    currentGroup.setUsing(false);
                }
            }
        }
    };
}
