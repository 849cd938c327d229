package com.soldanix.data.base;

import android.app.Activity;
import android.content.Context;

import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.wifi104.cmd.CmdConstant;

import java.net.SocketException;

/**
 * Sends the module's AT commands over the one DatagramSocketConnector, bound to the local port
 * given first. They go to CmdConstant.UDP_ADDRESS:UDP_PORT, or to the "host:port" of the system
 * property wifi104.udp when it is set.
 */
public class UDPManager {

	private static UDPManager udpManager;
	private DatagramSocketConnector connector;
	private String address = CmdConstant.UDP_ADDRESS;
	private int port = CmdConstant.UDP_PORT;

	private UDPManager(int localPort) throws SocketException {
		connector = DatagramSocketConnector.instance(localPort);
		String target = System.getProperty("wifi104.udp");
		if (target != null && target.contains(":")) {
			address = target.substring(0, target.lastIndexOf(':'));
			port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
		}
	}

	public static UDPManager getInstance(Context context, int port) throws SocketException {
		if (udpManager == null) {
			udpManager = new UDPManager(port);
		}
		return udpManager;
	}

	/**
	 * Only one listener gets the answers: the last one set.
	 */
	public void setUdpReceiveListener(DatagramSocketConnector.ReceiveListener listener) {
		connector.setReceiveListener(listener);
	}

	public void startUdpReceive() {
		connector.startReceive();
	}

	public void QuitAt() {
		send(CmdConstant.WIFI_QUIT_AT);
	}

	public void connectWiFi() {
		send(CmdConstant.WIFI_CONNECT);
	}

	public void cmdForWifi() {
		send(CmdConstant.WIFI_CMD);
	}

	public void queryAP() {
		send(CmdConstant.QUERY_AP);
	}

	/**
	 * To every module on the network.
	 */
	public void send(String cmd) {
		send(cmd, address);
	}

	/**
	 * To the module at ip, on the AT port.
	 */
	public void send(String cmd, String ip) {
		connector.send(cmd.getBytes(), ip, port);
	}

	/**
	 * Sends cmds to the module at ip from a background thread, 100 ms apart (no network on the main
	 * thread), then runs done, when not null, on activity's UI thread.
	 */
	public void send(final String ip, final Activity activity, final Runnable done, final String... cmds) {
		new Thread() {
			@Override
			public void run() {
				try {
					for (String cmd : cmds) {
						send(cmd, ip);
						sleep(100);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (done != null) {
					activity.runOnUiThread(done);
				}
			}
		}.start();
	}
}
