package com.soldanix.wifi104;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Device;
import com.soldanix.data.base.UDPManager;
import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.wifi104.cmd.CmdConstant;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Network settings of one device: opens its access point settings, or scans the routers it sees
 * and joins the one tapped. Either change ends with RESULT_OK.
 */
public class NetworkActivity extends BaseActivity implements View.OnClickListener {

	private final int AP_COD = 1;
	private final int PASSWORD_COD = 2;
	private String ip;
	private Device device;
	private UDPManager udpManager;
	private List<String> ssids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String ssid;

	/**
	 * Runs on the receive thread. Only the scan answer ("+ok=" and a table) from the device
	 * counts; the plain "+ok" answers of the setters are ignored.
	 */
	private DatagramSocketConnector.ReceiveListener receiveListener = new DatagramSocketConnector.ReceiveListener() {

		@Override
		public void afterReceive(String from, String message) {
			if (!from.equals(ip) || !message.trim().startsWith("+ok=")) {
				return;
			}
			final List<String> found = parseScan(message);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ssids.clear();
					ssids.addAll(found);
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			ssid = ssids.get(i);
			startActivityForResult(new Intent(NetworkActivity.this, WifiPasswordActivity.class), PASSWORD_COD);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		ip = getIntent().getStringExtra("ip");
		device = (Device) getIntent().getSerializableExtra("device");
		((TextView) findViewById(R.id.network_name)).setText(device.getName());
		findViewById(R.id.network_ap).setOnClickListener(this);
		findViewById(R.id.network_scan).setOnClickListener(this);
		findViewById(R.id.network_back).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ssids);
		ListView list = (ListView) findViewById(R.id.network_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemClickListener);
		try {
			udpManager = UDPManager.getInstance(this, CmdConstant.UDP_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		scan();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.network_ap) {
			Intent intent = new Intent(this, UserSettingActivity.class);
			intent.putExtra("device", device);
			startActivityForResult(intent, AP_COD);
		} else if (view.getId() == R.id.network_scan) {
			scan();
		} else if (view.getId() == R.id.network_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == AP_COD) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == PASSWORD_COD) {
			String pwd = data.getStringExtra(WifiPasswordActivity.SSID_PW);
			// The module joins the router as a station after its restart.
			send(true, CmdConstant.WIFI_CMD,
					CmdConstant.SET_WSSSID + ssid + "\n",
					CmdConstant.SET_WSKEY + ("".equals(pwd) ? "OPEN,NONE" : "WPA2PSK,AES," + pwd) + "\n",
					CmdConstant.SET_MODE + "STA\n",
					CmdConstant.RESTART_DEVICE);
		}
	}

	/**
	 * Takes the UDP answers and asks the device which networks it sees.
	 */
	private void scan() {
		udpManager.setUdpReceiveListener(receiveListener);
		send(false, CmdConstant.WIFI_CMD, CmdConstant.WIFI_SEARCH);
	}

	/**
	 * Sends the commands to the device; then, with done set, ends with RESULT_OK.
	 */
	private void send(boolean done, String... cmds) {
		udpManager.send(ip, this, !done ? null : new Runnable() {
			@Override
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
		}, cmds);
	}

	/**
	 * The SSIDs of a scan answer, in order and without repeats: "+ok=", a header line, then one
	 * "Ch,SSID,BSSID,Security,Indicator" line per network. Empty (hidden) names are left out.
	 */
	static List<String> parseScan(String answer) {
		List<String> found = new ArrayList<String>();
		String[] lines = answer.trim().substring(4).trim().split("\r?\n");
		for (int i = 1; i < lines.length; i++) {
			// The SSID is all between the channel and the last three fields: it may hold commas.
			String[] fields = lines[i].split(",", -1);
			String name = fields.length > 4 ? TextUtils.join(",", Arrays.copyOfRange(fields, 1, fields.length - 3)) : "";
			if (name.length() > 0 && !found.contains(name)) {
				found.add(name);
			}
		}
		return found;
	}
}
