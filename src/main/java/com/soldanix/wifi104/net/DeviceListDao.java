/*
 * Finds controllers on the local network and keeps a shared device list up to date. UDP replies to
 * the AT-command search pass through receiveListener. An IP-and-mac reply adds the device, and
 * add2DeviceList then opens a TCP connection. That queries the zone types, and
 * zoneTypeReturnListener reads them and in turn queries the zone status, which
 * zoneStatusReturnListener reads. The context must be a DeviceListActivity, because every UI
 * refresh casts it. The list passed to instance() is changed in place.
 */
package com.soldanix.wifi104.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.soldanix.base.util.UtilMath;
import com.soldanix.bean.Device;
import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.data.base.UDPManager;
import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.socket.OnCmdReturnListener;
import com.soldanix.socket.SocketManager;
import com.soldanix.wifi104.DeviceListActivity;
import com.soldanix.wifi104.Wifi104Application;
import com.soldanix.wifi104.cmd.Cmd;
import com.soldanix.wifi104.cmd.CmdConstant;
import com.soldanix.wifi104.util.Constant;

import java.net.SocketException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 此类为搜索到的设备dao，包括连接其他设备，回调结果，刷新列表：
 * 共有4个功能：1.侦听到设备上线 加入List 2.连接设备 3.设备下线 4.获取设备开关状态
 * 
 * **/

public class DeviceListDao {

	/**
	 * Created on the first call to instance() and reused after that.
	 */
	public static DeviceListDao netDao;
	private List<Device> deviceList;
	Context context;
	/**
	 * Time in milliseconds after QuitAt during which IP replies still add devices.
	 */
	private final int REFRESH_WIF_OUT_TIME = 3000;
	private final int H_START_RECEIVE = 1000;
	private final int H_SEARCHWIFI_RECEIVE = 1001;

	/**
	 * Posts the search to a new thread, so the sleeps in wifiRunnable run off the thread that sent
	 * the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case H_START_RECEIVE:
				new Thread(wifiRunnable).start();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The timeline is 1 s, then QuitAt, then a 3 s window for replies. The window then closes, and
	 * only if a device was found does it wait 3 s more before refreshing and calling cmdForWifi.
	 */
	private Runnable wifiRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				udpManager.QuitAt();
				Thread.sleep(REFRESH_WIF_OUT_TIME);
				onRefreshWiFi = false;
				if (deviceList.size() != 0) {
					Thread.sleep(3000);
					DeviceListActivity da = (DeviceListActivity) context;
					da.updateAdapter();
					udpManager.cmdForWifi();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};
	private final String ipAtFront = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}(.+?)";
	/**
	 * For "+ok=11BGN,a,b" the whole reply matches. Splitting it on commas gives "a" as
	 * deviceData[1], which becomes the device name.
	 */
	private final String ssidRegex = "((\\+ok=11)(BG||B||G||BGN||N)){1}(.+?),(.+?),(.+?)";
	UDPManager udpManager;
	DatagramSocketConnector.ReceiveListener receiveListener = new DatagramSocketConnector.ReceiveListener() {

		@Override
		public void afterReceive(String ip, String callBack)
				throws InterruptedException {

			// The branches are tested in order, and an IP reply is accepted only while
			// onRefreshWiFi is true. Every reply, matched or not, ends with a list refresh.
			if (CmdConstant.WIFI_QUIT_AT.equals(callBack)) {
				Thread.sleep(30);
				udpManager.connectWiFi();
			} else if (onRefreshWiFi
					&& Pattern.matches(ipAtFront, callBack) == true) {
				Thread.sleep(30);
				add2DeviceList(callBack, ip);
			} else if (CmdConstant.WIFI_CMD.equals(callBack)) {
				udpManager.queryAP();
			} else if (Pattern.matches(ssidRegex, callBack.trim()) == true
					&& ip != null && !"".equals(ip.trim())) {

				String[] deviceData = callBack.split(",");

				// The device is found by the reply's source IP, and its SSID is stored under its
				// mac.
				for (Device device : deviceList) {
					if (ip.equals(device.getIp())) {
						device.setName(deviceData[1]);
						SharedPreferencesData spd = SharedPreferencesData
								.instance(context);
						spd.setSsid(deviceData[1], device.getMac());
						break;
					}

				}

			}
			// 刷新列表
			refreshUI();
		}
	};
	/**
	 * True at start so the first search accepts replies. wifiRunnable clears it when the window
	 * ends, and reconnectWiFi sets it again.
	 */
	private boolean onRefreshWiFi = true;

	/**
	 * If the UDP port cannot be opened, udpManager stays null and the following calls throw inside
	 * the second try. Nothing is received in that case, and start() returns early.
	 */
	private DeviceListDao(Context context) {
		try {
			udpManager = UDPManager.getInstance(context,
					CmdConstant.UDP_PORT);
		} catch (SocketException e) {

			e.printStackTrace();
		}
		try {
			udpManager.setUdpReceiveListener(receiveListener);
			udpManager.startUdpReceive();

			SocketManager.instance().setSocketManagerDisconnectListener(socketManagerDisconnectListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Context and list are replaced on every call, even when the instance already exists.
	 */
	public static DeviceListDao instance(Context context,
			List<Device> deviceList) {
		if (netDao == null) {
			netDao = new DeviceListDao(context);
		}
		netDao.context = context;
		netDao.deviceList = deviceList;
		return netDao;

	}

	public void start() {
		// Without its UDP port (taken when the dao was made) there is nothing to search with.
		if (udpManager == null) {
			return;
		}
		// The listener is set again before each search, then the handler starts wifiRunnable.
		udpManager.setUdpReceiveListener(receiveListener);
		handler.sendEmptyMessage(H_START_RECEIVE);
	}

	public void searchWifiTab() {
		handler.sendEmptyMessage(H_SEARCHWIFI_RECEIVE);
	}

	private void refreshUI() {
		DeviceListActivity da = (DeviceListActivity) context;
		da.updateAdapter();

	}

	public void setOnRefreshWiFi(boolean onRefreshWiFi) {
		this.onRefreshWiFi = onRefreshWiFi;
	}

	public void reconnectWiFi() {
		onRefreshWiFi = true;
		if (udpManager != null) {
			// The echo of the quit command arrives in receiveListener, which then calls
			// connectWiFi.
			udpManager.QuitAt();
		}
	}

	/**
	 * 获取图标的图片名
	 */
	private String getImgName(String deviceSSID) {
		// Called with the mac, so each device's icon path is keyed by its mac.
		return Constant.CACHE_PATH + "/device-" + deviceSSID + ".png";
	}

	/****
	 * 将设备加入到List中
	 * 
	 * @param ipAndMac
	 * @param deviceIP
	 */
	private void add2DeviceList(String ipAndMac, String deviceIP) {
		String[] strArr = ipAndMac.split(",");
		Device device = new Device();
		device.setIp(deviceIP);
		device.setMac(strArr[1]);
		SharedPreferencesData spd = SharedPreferencesData.instance(context);
		// The stored IP comes from the reply text, not from the packet's source address.
		spd.setIp(strArr[0], strArr[1]);
		for (int i = 0; i < deviceList.size(); i++) {
			Device d = deviceList.get(i);
			if (d.getMac().equals(strArr[1])) {
				deviceList.remove(d);
				d.setIp(device.getIp());
				device = d;
			}

		}
		device.setImg(this.getImgName(strArr[1]));
		refreshUI();
		deviceList.add(0, device);
		connect(device);

	}

	/**
	 * Only devices marked 0, meaning not connected, are dialled. On success the zone-type query is
	 * sent and the 0x8b listener is registered.
	 */
	public void connect(Device device) {
		if (device.getConnect() == 0) {
			boolean b = SocketManager.instance().connect(device.getIp(),
					CmdConstant.TCP_PORT);
			if (b) {
				Manager.getInstance(context).queryZoneType(device.getIp());
				SocketManager.instance().addCmdListener(
						CmdConstant.TYPE_ZONE_TYPE_RESULT,
						zoneTypeReturnListener);
			}
		}
	}

	/**
	 * Bytes 11 and 12 of the reply are status flags. Bit i of byte j is zone j*8+i, up to zone 11,
	 * and a set bit gives status 3, a clear bit status 1. For example, data[11] = 0x05 sets zones
	 * 0 and 2 to 3.
	 */
	private OnCmdReturnListener zoneStatusReturnListener = new OnCmdReturnListener() {

		@Override
		public void onCmdReturn(byte[] data, String ip) {
			if (data == null || data.length < 13) {
				return;
			}
			
			Wifi104Application application = (Wifi104Application) ((DeviceListActivity) context)
					.getApplication();
			StringBuffer buffer = new StringBuffer();
			int temp = 0;
			String _16str = null;
			for (int i = 0; i < data.length; i++) {
				temp = UtilMath.getInt(data[i]);
				_16str = String.valueOf(Integer.toHexString(temp));
				if (_16str.length() == 1) {
					_16str = "0" + _16str;
				}
				buffer.append(_16str + " ");
			}
			byte[] close_open = new byte[] { 0x00, 0x00 };
			for (int j = 0; j < close_open.length; j++) {
				close_open[j] = data[j + 11];
			}

			String mac = null;
			for (int i = 0; i < deviceList.size(); i++) {
				Device device = deviceList.get(i);
				if (ip.trim().equals(device.getIp())) {
					mac = device.getMac();
					break;
				}
			}
			
			for (int j = 0; j < 2; j++) {// 每个字节

				byte d = close_open[j];
				for (int i = 0; i < 8; i++) {// 每位
					int column = j*8+i;
					if(column>=12){
						break;
					}
					
					// The shift binds tighter than &, so this tests (1 << i) & d.
					int and = 1 << i & d;
					boolean ands = and > 0 ? true : false;
					if (ands) {

						application.getLightData(mac).setZoneStatus(
								column, 3);

					} else {

						application.getLightData(mac).setZoneStatus(
								column, 1);
					}
				}
			}
			refreshUI();

		}

	};
	/**
	 * Bytes 11–34 of the reply hold 12 pairs of zone type and group bits, which is why 35 bytes
	 * are required. Pair i/2 starts at data[11+i].
	 */
	private OnCmdReturnListener zoneTypeReturnListener = new OnCmdReturnListener() {

		@Override
		public void onCmdReturn(byte[] data, String ip) {
			if (data == null || data.length < 35) {
				return;
			}

			Device device = null;
			for(int i=0;i<deviceList.size();i++){
				device = deviceList.get(i);
				if(ip.equals(device.getIp())){
					break;
				}
				device = null;
			}
			
			// A reply from a device no longer in the list is not read.
			if (device == null) {
				return;
			}
			if (context != null) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("ZONE_" + device.getMac(), Context.MODE_PRIVATE);
				Wifi104Application app = (Wifi104Application) ((DeviceListActivity) context)
						.getApplication();
				// Bytes 5–7 become the address that every later Cmd frame carries.
				byte[] gateway = new byte[] { data[5], data[6], data[7] };
				Cmd.setAddress(gateway);
				device.setAddress(gateway);

				device.setConnect(1);

				// The three groups are emptied first so that a repeated reply does not add a zone
				// twice.
				for (int i = 0; i < 3; i++) {
					Group group = app.getLightData(device.getMac()).getGroup(i);
					if (group.size() != 0) {
						group.removeAllZone();
					}
				}

				for (int i = 0; i < 23; i += 2) {

					int j = i / 2;
					Zone zone = app.getLightData(device.getMac()).getZone(j);

					// Zone name

					zone.setName(sharedPreferences.getString(
							"ZONE_NAME_" + j, "CONTROLLER" + (1 + j)));

					// Type 1 maps to 1, 2 to 2, 3 to 3, 4 to 4 and 8 to 5. Type 0 marks the zone
					// absent, and any other value leaves the zone unchanged.
					int type = data[i + 11];

					switch (type) {
					case CmdConstant.DEVICE_DIM:
						zone.setExist(true);
						zone.setType(1);
						break;
					case CmdConstant.DEVICE_CT1:
						zone.setExist(true);
						zone.setType(2);
						break;
					case CmdConstant.DEVICE_RGBW:
						zone.setExist(true);
						zone.setType(5);
						break;
					case CmdConstant.DEVICE_RGB:
						zone.setExist(true);
						zone.setType(4);
						break;
					case 3:
						zone.setExist(true);
						zone.setType(3);
						break;

					case 0:
						zone.setExist(false);
						zone.setType(0);
						break;
					default:
						break;
					}

					byte g = data[i + 1 + 11];
					// The first three entries of the checkBit result decide which of groups 0–2
					// get this zone.
					int[] groupOfZone = UtilMath.checkBit(g);

					for (int k = 0; k < 3; k++) {
						Group group = app.getLightData(device.getMac())
								.getGroup(k);

						if (groupOfZone[k] == 1) {
							group.addZone(zone);
						}
					}

				}

				List<Group> groups = app.getLightData(device.getMac())
						.getGroups();
				// A group with fewer than two zones is marked not in use.
				for (int i = 0; i < groups.size(); i++) {
					if (groups.get(i).size() < 2) {
						groups.get(i).setUsing(false);
					} else {
						groups.get(i).setUsing(true);
					}
				}

				SharedPreferences pre = context.getSharedPreferences("ZONE_"+ device.getMac() ,Context.MODE_PRIVATE);
				List<Zone> zones = app.getLightData(device.getMac()).getZones();
				int[] status = new int[12];
				// Each zone's existence is saved under ZONE_STATUS_j. Zone 0 is forced to exist
				// only after its own entry is written at j = 0, so the stored value for zone 0
				// still follows the reply.
				for (int j = 0; j < 12; j++) {
					if (zones.get(j).isExist()) {
						status[j] = 1;
						pre.edit().putBoolean("ZONE_STATUS_"+j, true).commit();
					} else {
						status[j] = 0;
						pre.edit().putBoolean("ZONE_STATUS_"+j, false).commit();
					}
					
					// 第一个区域始终视为存在
					zones.get(0).setExist(true);
					if(zones.get(0).getType()==0)
					zones.get(0).setType(5);
				}
				SharedPreferencesData spd = SharedPreferencesData.instance(context);
				
				int[] st = spd.getZoneStatus(device.getMac());
				device.setZoneStatus(st);
				
				DeviceListActivity da = (DeviceListActivity) context;
				da.onZoneTypeReturn(data, ip);
				
                // The status reply, 0x89, then goes to zoneStatusReturnListener.
                Manager.getInstance(context).queryZoneStatus(ip);
				SocketManager.instance().addCmdListener(
						CmdConstant.TYPE_ZONE_STATUS_RESULT, zoneStatusReturnListener);

			}

		}
	};
	/**
	 * Marks the first device with that IP as not connected, so a later connect() will dial it
	 * again.
	 */
	SocketManager.SocketManagerDisconnectListener socketManagerDisconnectListener = new SocketManager.SocketManagerDisconnectListener() {

		@Override
		public void disconnect(String ip) {

			for (int i = 0; i < deviceList.size(); i++) {
				Device device = deviceList.get(i);
				if (device.getIp().equals(ip)) {
					device.setConnect(0);
					break;
				}
			}
			DeviceListActivity da = (DeviceListActivity) context;
			da.updateAdapter();
		}
	};

	/**
	 * Re-sends the zone-type query to each connected device. Each reply runs
	 * zoneTypeReturnListener, which also re-queries the zone status.
	 */
	public void getAllInfo() {
		for(int i=0;i<deviceList.size();i++){
			Device dev = deviceList.get(i);
			if(dev.getConnect()!=0)
				Manager.getInstance(context).queryZoneType(dev.getIp());
		}
	}

}
