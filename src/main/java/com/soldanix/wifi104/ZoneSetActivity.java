/*
 * Edits one device's zone names and types on the LightData the application holds for its mac.
 * onCreate builds one row per zone, filling each name from this device's own preferences file,
 * default CONTROLLER n, and each spinner from the zone's current type. Save writes every name
 * back, updates the shared Zone objects in place and then hands the zones and groups to Manager
 * with the device ip.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Device;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.LightData;
import com.soldanix.data.base.Manager;

import java.util.List;

/**
 * Names the 12 zones of one device and sets their types (0 none, 1 DIM, 2 CT1, 3 CT2, 4 RGB,
 * 5 RGBW); save stores the names and sends the types and groups to the device.
 */
public class ZoneSetActivity extends BaseActivity implements View.OnClickListener {

	private String ip;
	private LightData lightData;
	private SharedPreferences preferences;
	private EditText[] names;
	private Spinner[] types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_set);
		Intent intent = getIntent();
		Device device = (Device) intent.getSerializableExtra("device");
		ip = intent.getStringExtra("ip");
		lightData = ((Wifi104Application) getApplication()).getLightData(device.getMac());
		// The same names DeviceListDao gives the zones when the device answers.
		preferences = getSharedPreferences("ZONE_" + device.getMac(), MODE_PRIVATE);
		List<Zone> zones = lightData.getZones();
		// Both arrays have one slot per zone, so row j, names[j], types[j] and zone j line up.
		names = new EditText[zones.size()];
		types = new Spinner[zones.size()];
		LinearLayout rows = (LinearLayout) findViewById(R.id.zoneset_rows);
		for (int j = 0; j < zones.size(); j++) {
			View row = getLayoutInflater().inflate(R.layout.item_zone_set, rows, false);
			((TextView) row.findViewById(R.id.zoneset_index)).setText(String.valueOf(j + 1));
			names[j] = (EditText) row.findViewById(R.id.zoneset_name);
			// The key uses the 0-based index while the default is 1-based: j 0 reads ZONE_NAME_0
			// and defaults to CONTROLLER1.
			names[j].setText(preferences.getString("ZONE_NAME_" + j, "CONTROLLER" + (j + 1)));
			types[j] = (Spinner) row.findViewById(R.id.zoneset_type);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.zone_types, android.R.layout.simple_spinner_item);
			types[j].setAdapter(adapter);
			// Spinner position is taken as the type number, so R.array.zone_types lists the types
			// in order 0..5.
			types[j].setSelection(zones.get(j).getType());
			rows.addView(row);
		}
		findViewById(R.id.zoneset_save).setOnClickListener(this);
		findViewById(R.id.zoneset_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.zoneset_save) {
			// Save runs before finish; back finishes without storing or sending anything.
			save();
			finish();
		} else if (view.getId() == R.id.zoneset_back) {
			finish();
		}
	}

	/**
	 * Stores the names, updates the zones and sends their types and groups to the device.
	 */
	private void save() {
		List<Zone> zones = lightData.getZones();
		SharedPreferences.Editor editor = preferences.edit();
		for (int j = 0; j < zones.size(); j++) {
			// Names are trimmed, and an empty field stores an empty name rather than the default.
			String name = names[j].getText().toString().trim();
			// Position becomes the type, e.g. the sixth entry gives 5, RGBW.
			int type = types[j].getSelectedItemPosition();
			editor.putString("ZONE_NAME_" + j, name);
			zones.get(j).setName(name);
			zones.get(j).setType(type);
			// Any type but 0 marks the zone as existing, so MainActivity will offer it.
			zones.get(j).setExist(type != 0);
		}
		// commit writes the names synchronously before the types are sent.
		editor.commit();
		// Sends every zone, type 0 ones included, with the groups as they stand.
		Manager.getInstance(this).setDeviceTypeGroup(zones, lightData.getGroups(), ip);
	}
}
