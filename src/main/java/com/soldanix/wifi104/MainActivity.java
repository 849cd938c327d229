/*
 * Drives one device's control screen, found by its ip and device_mac extras. Zone taps, the main
 * switch and the group button all lead into select, which fills tempZones and, by the first zone's
 * type, shows a CT1 or CT2 plate in mainPanel or starts ColorEditActivity for RGB and RGBW zones.
 * Colours the editor returns are kept per first zone in zoneColors and seed the next edit of that
 * zone.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.adapter.ZonesAdapter;
import com.soldanix.wifi104.view.CT1Plate1;
import com.soldanix.wifi104.view.CT2Plate1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One device's zones: selecting a zone, all zones or a group opens its colour panel or the colour
 * editor; also leads to the scene and more screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQ_COLOR = 1;
	private static final int REQ_MORE = 2;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static MainActivity instance;

	private String ip;
	private String mac;
	private List<Zone> zones;
	/** The selected zones; the plates empty it when they uncheck the main switch. */
	private List<Zone> tempZones = new ArrayList<Zone>();
	private ZonesAdapter zonesAdapter;
	private FrameLayout mainPanel;
	private ToggleButton mainSwitch;
	private ToggleButton groupBtn;
	/**
	 * Passed to the first CT1 or CT2 plate built, then cleared, so only that first plate of this
	 * screen sees true.
	 */
	private boolean isFirstCome = true;
	/**
	 * Index of the last group the group button chose; starting at -1 makes the first press begin
	 * its search at group 0.
	 */
	private int groupIndex = -1;
	/** First zone of the last colour edit, and the colours each zone's edit returned. */
	private int colorZone;
	/**
	 * Keyed by zone index; each new result replaces the whole stored list for that key.
	 */
	private Map<Integer, ArrayList<Integer>> zoneColors = new HashMap<Integer, ArrayList<Integer>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		ip = getIntent().getStringExtra("ip");
		mac = getIntent().getStringExtra("device_mac");
		// This is the LightData's own live list, so changes made to these zones elsewhere show
		// here.
		zones = ((Wifi104Application) getApplication()).getLightData(mac).getZones();

		GridView grid = (GridView) findViewById(R.id.main_grid);
		zonesAdapter = new ZonesAdapter(this, zones);
		grid.setAdapter(zonesAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Taps on zones without exist set are ignored.
				if (zones.get(i).isExist()) {
					select(new int[] { i });
				}
			}
		});
		mainPanel = (FrameLayout) findViewById(R.id.main_panel);
		mainSwitch = (ToggleButton) findViewById(R.id.main_switch);
		mainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// indexesOf reads each zone's index field, which equals its list position because
				// LightData set index i on zone i.
				int[] all = indexesOf(existingZones());
				// Only checking selects; unchecking does nothing here, and with no existing zone
				// select is skipped because it reads indexes[0].
				if (isChecked && all.length > 0) {
					select(all);
				}
			}
		});
		groupBtn = (ToggleButton) findViewById(R.id.main_group);
		groupBtn.setOnClickListener(this);
		findViewById(R.id.main_scene).setOnClickListener(this);
		findViewById(R.id.main_save_scene).setOnClickListener(this);
		findViewById(R.id.main_more).setOnClickListener(this);
		findViewById(R.id.main_back).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Tells the device which zones exist, so they are all open.
	 */
	public void sendZoneOpenCmd() {
		// Sends only the indexes of existing zones, e.g. zones 0, 2 and 5 existing gives {0, 2,
		// 5}.
		Manager.getInstance(this).setPartitionStatus(indexesOf(existingZones()), ip);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_group:
			// Next group in use after the last one chosen, wrapping round.
			List<Group> groups = ((Wifi104Application) getApplication()).getLightData(mac).getGroups();
			// An empty group list skips the loop, so the modulo below never divides by zero.
			for (int n = 1; n <= groups.size(); n++) {
				// n runs 1..size, so each group is tried once and the last chosen one last: with 3
				// groups and groupIndex 2, g goes 0, 1, 2; from -1 it also goes 0, 1, 2.
				int g = (groupIndex + n) % groups.size();
				// Groups switched off or with no zones are passed over; if none qualifies, nothing
				// is selected and groupIndex keeps its value.
				if (groups.get(g).isUsing() && groups.get(g).size() > 0) {
					groupIndex = g;
					select(indexesOf(groups.get(g).getZones()));
					break;
				}
			}
			break;
		case R.id.main_scene:
			intent = new Intent(this, SceneActivity.class);
			intent.putExtra("ip", ip);
			intent.putExtra("device_mac", mac);
			startActivity(intent);
			break;
		case R.id.main_save_scene:
			intent = new Intent(this, SelectSceneActivity.class);
			intent.putExtra("ip", ip);
			startActivity(intent);
			break;
		case R.id.main_more:
			intent = new Intent(this, ActivityMoreActivity.class);
			intent.putExtra("ip", ip);
			intent.putExtra("device_mac", mac);
			// Started for a result so onActivityResult can pass an OK from it on as this screen's
			// own result.
			startActivityForResult(intent, REQ_MORE);
			break;
		case R.id.main_back:
			finish();
			break;
		}
	}

	/**
	 * Selects these zones together; the first one's type picks the panel or the colour editor.
	 */
	private void select(int[] indexes) {
		tempZones.clear();
		for (int i : indexes) {
			tempZones.add(zones.get(i));
		}
		// indexes must not be empty; each caller passes at least one index.
		Zone zone = zones.get(indexes[0]);
		mainPanel.removeAllViews();
		// Types 0 and 1 match no case, so the panel is cleared and left empty while tempZones
		// still holds the selection.
		switch (zone.getType()) {
		case 2:
			mainPanel.addView(CT1Plate1.getContentView(this, indexes, ip, zonesAdapter, groupBtn, mainSwitch,
					tempZones, isFirstCome));
			isFirstCome = false;
			break;
		case 3:
			mainPanel.addView(CT2Plate1.getContentView(this, indexes, ip, zonesAdapter, groupBtn, mainSwitch,
					tempZones, isFirstCome));
			isFirstCome = false;
			break;
		case 4:
		case 5:
			// Remembered so onActivityResult files the editor's colours under this zone; a group's
			// colours go under its first zone.
			colorZone = indexes[0];
			ArrayList<Integer> colors = new ArrayList<Integer>();
			// A list stored by an earlier edit is copied in; otherwise the editor starts from just
			// this zone's own colour.
			if (zoneColors.containsKey(colorZone)) {
				colors.addAll(zoneColors.get(colorZone));
			} else {
				colors.add(zone.getColor());
			}
			Intent intent = new Intent(this, ColorEditActivity.class);
			intent.putExtra("ip", ip);
			intent.putExtra("zones", indexes);
			// true for type 4 and false for type 5.
			intent.putExtra("isrgb", zone.getType() == 4);
			intent.putIntegerArrayListExtra("item_colors", colors);
			startActivityForResult(intent, REQ_COLOR);
			break;
		}
	}

	private List<Zone> existingZones() {
		List<Zone> list = new ArrayList<Zone>();
		for (Zone zone : zones) {
			if (zone.isExist()) {
				list.add(zone);
			}
		}
		return list;
	}

	/**
	 * Keeps order: element k of the result is the index field of list element k.
	 */
	private static int[] indexesOf(List<Zone> list) {
		int[] indexes = new int[list.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = list.get(i).getIndex();
		}
		return indexes;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child changes nothing here, zoneColors included.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQ_COLOR) {
			// The next edit of this zone starts from these colours.
			zoneColors.put(colorZone, data.getIntegerArrayListExtra("colors"));
		} else if (requestCode == REQ_MORE) {
			// Passes the more screen's OK on as this screen's result without finishing it.
			setResult(RESULT_OK);
		}
	}
}
