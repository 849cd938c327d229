package com.soldanix.wifi104.net;

import android.content.Context;

import com.soldanix.bean.Device;
import com.soldanix.data.base.UDPManager;
import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.wifi104.UserSettingActivity;
import com.soldanix.wifi104.cmd.CmdConstant;

import java.net.SocketException;

/**
 * Reads and changes a device's access point (name and key) and restores its factory settings,
 * with AT commands over UDP; the results go back to a UserSettingActivity.
 */
public class UserSetDao {

	/**
	 * There is one shared instance, and each instance() call rebinds context and device. The
	 * context must be a UserSettingActivity.
	 */
	private static UserSetDao userSetDao;
	private Context context;
	private Device device;
	private UDPManager udpManager;

	/**
	 * Runs on the receive thread. Only "+ok=..." answers from the device count: "+ok=WPA2PSK,AES,key"
	 * gives the key, "+ok=OPEN,NONE" an empty one.
	 */
	private DatagramSocketConnector.ReceiveListener receiveListener = new DatagramSocketConnector.ReceiveListener() {

		@Override
		public void afterReceive(String from, String message) {
			String answer = message.trim();
			if (!from.equals(device.getIp()) || !answer.startsWith("+ok=")) {
				return;
			}
			String[] fields = answer.substring(4).split(",", 3);
			final String key = fields.length > 2 ? fields[2] : "";
			final UserSettingActivity activity = (UserSettingActivity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setPasswd(key);
				}
			});
		}
	};

	private UserSetDao(Context context) {
		try {
			udpManager = UDPManager.getInstance(context, CmdConstant.UDP_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public static UserSetDao instance(Context context, Device device) {
		if (userSetDao == null) {
			userSetDao = new UserSetDao(context);
		}
		userSetDao.context = context;
		userSetDao.device = device;
		return userSetDao;
	}

	/**
	 * Asks the device for its access point key; the answer goes to UserSettingActivity.setPasswd.
	 */
	public void searchPasswd() {
		udpManager.setUdpReceiveListener(receiveListener);
		send(false, CmdConstant.WIFI_CMD, CmdConstant.WAKEY);
	}

	/**
	 * Sets the access point name and, when pwd is not null, its key ("" makes it open), then
	 * restarts the device.
	 */
	public void applySetting(String pwd, String ssid) {
		String ap = CmdConstant.SET_AP + "11BGN," + ssid + ",CH1\n";
		if (pwd == null) {
			send(true, CmdConstant.WIFI_CMD, ap, CmdConstant.RESTART_DEVICE);
		} else {
			String key = CmdConstant.SET_WAKEY + ("".equals(pwd) ? "OPEN,NONE" : "WPA2PSK,AES," + pwd) + "\n";
			send(true, CmdConstant.WIFI_CMD, ap, key, CmdConstant.RESTART_DEVICE);
		}
	}

	public void restore() {
		send(true, CmdConstant.WIFI_CMD, CmdConstant.RESTORE);
	}

	/**
	 * Sends the commands to the device; then, if report is set, calls settingResult.
	 */
	private void send(boolean report, String... cmds) {
		final UserSettingActivity activity = (UserSettingActivity) context;
		udpManager.send(device.getIp(), activity, !report ? null : new Runnable() {
			@Override
			public void run() {
				activity.settingResult();
			}
		}, cmds);
	}
}
