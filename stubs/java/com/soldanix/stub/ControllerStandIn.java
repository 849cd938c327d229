package com.soldanix.stub;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Wi-Fi LED controller: a device that is not rebuilt here; this plays its side of
 * the app's protocol on loopback. One UDP socket stands for the network's broadcast address: it
 * echoes every datagram to its sender, as a real broadcast loops back, and hands it to every
 * controller. Each controller answers AT commands from its own UDP socket and binary frames on TCP
 * port 8899, computing every answer from what it received and the state the app has set.
 */
public class ControllerStandIn implements Closeable {

	private static final int TCP_PORT = 8899;

	private final String broadcastHost;
	private final int udpPort;
	private final List<Controller> controllers = new ArrayList<Controller>();
	private final List<Closeable> sockets = Collections.synchronizedList(new ArrayList<Closeable>());
	private volatile boolean closed;

	/** broadcastHost:udpPort is where the app sends its broadcasts, e.g. 127.0.0.1:48898. */
	public ControllerStandIn(String broadcastHost, int udpPort) {
		this.broadcastHost = broadcastHost;
		this.udpPort = udpPort;
	}

	/** One controller at its own loopback ip; zoneTypes are wire codes for zones 0..n-1. */
	public Controller add(String ip, String mac, String ssid, String key, int... zoneTypes) {
		Controller c = new Controller(ip, mac, ssid, key, zoneTypes);
		controllers.add(c);
		return c;
	}

	/** Binds every socket and starts the daemon threads that serve them. */
	public void start() {
		try {
			DatagramSocket broadcast = udpSocket(broadcastHost);
			run("broadcast " + broadcastHost, () -> serveBroadcast(broadcast));
			for (Controller c : controllers) {
				c.udp = udpSocket(c.ip);
				run("udp " + c.ip, () -> {
					while (true) {
						DatagramPacket p = receive(c.udp);
						c.onDatagram(p, "unicast");
					}
				});
				ServerSocket server = new ServerSocket();
				server.setReuseAddress(true);
				server.bind(new InetSocketAddress(c.ip, TCP_PORT));
				sockets.add(server);
				run("tcp " + c.ip, () -> {
					while (true) {
						Socket s = server.accept();
						sockets.add(s);
						run("tcp " + c.ip + " " + s.getRemoteSocketAddress(), () -> serveConnection(c, s));
					}
				});
			}
		} catch (IOException e) {
			close();
			throw new UncheckedIOException(e);
		}
	}

	/** Stops the threads by closing every socket. */
	@Override
	public void close() {
		closed = true;
		synchronized (sockets) {
			for (Closeable s : sockets) {
				try {
					s.close();
				} catch (IOException e) {
					// already closed
				}
			}
			sockets.clear();
		}
	}

	private interface IoTask {
		void run() throws IOException;
	}

	/** Runs task on a daemon thread; its end by a closed socket after close() is not reported. */
	private void run(String name, IoTask task) {
		Thread t = new Thread(() -> {
			try {
				task.run();
			} catch (IOException e) {
				if (!closed) {
					log("stand-in " + name + " stopped: " + e);
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private DatagramSocket udpSocket(String host) throws IOException {
		DatagramSocket s = new DatagramSocket(new InetSocketAddress(host, udpPort));
		sockets.add(s);
		return s;
	}

	private static DatagramPacket receive(DatagramSocket s) throws IOException {
		DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
		s.receive(p);
		return p;
	}

	private void serveBroadcast(DatagramSocket socket) throws IOException {
		while (true) {
			DatagramPacket p = receive(socket);
			socket.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
			for (Controller c : controllers) {
				c.onDatagram(p, "broadcast");
			}
		}
	}

	/** Splits the stream into frames (14 + data length bytes from 55 aa) and answers each. */
	private void serveConnection(Controller c, Socket s) throws IOException {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		byte[] buf = new byte[4096];
		int n = 0;
		while (true) {
			int r = in.read(buf, n, buf.length - n);
			if (r < 0) {
				s.close();
				return;
			}
			n += r;
			int start = 0;
			while (true) {
				while (start < n - 1 && (buf[start] != 0x55 || buf[start + 1] != (byte) 0xaa)) {
					start++;
				}
				if (n - start < 11 || n - start < 14 + (buf[start + 10] & 0xff)) {
					break;
				}
				byte[] frame = Arrays.copyOfRange(buf, start, start + 14 + (buf[start + 10] & 0xff));
				start += frame.length;
				byte[] reply = c.onFrame(frame);
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
			System.arraycopy(buf, start, buf, 0, n - start);
			n -= start;
		}
	}

	/** One controller: its network settings, zones, timers and clock, as the app has set them. */
	public static class Controller {
		public final String ip;
		public final String mac;
		public String ssid;
		/** Empty means an open network. */
		public String key;
		public String staSsid = "";
		public String staKey = "";
		public String mode = "AP";
		/** Wire type codes: 0 none, 1 DIM, 2 CT1, 3 CT2, 4 RGB, 8 RGBW. */
		public final int[] types = new int[12];
		/** Bit k set: the zone is in group k. */
		public final int[] groups = new int[12];
		public final boolean[] on = new boolean[12];
		/** Slots of [status, uid0..uid3, hour, minute, day mask, scene]; status F0 on, 00 off, E0 empty. */
		public final byte[][] timers = new byte[10][];
		public String clock = "";
		/** False: no TCP frame gets any answer. */
		public volatile boolean answering = true;
		public boolean atMode;
		/** The networks it sees, standing for the neighbourhood, listed by AT+WSCAN. */
		public final String[] networks = { "Home-2.4G", "Office", "Guest" };
		/** Every frame and AT text it got, in order, for tests to read. */
		public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
		public final List<String> texts = Collections.synchronizedList(new ArrayList<String>());

		private final String factorySsid;
		private final String factoryKey;
		private final byte[] address;
		private DatagramSocket udp;

		private Controller(String ip, String mac, String ssid, String key, int[] zoneTypes) {
			this.ip = ip;
			this.mac = mac;
			this.ssid = factorySsid = ssid;
			this.key = factoryKey = key;
			System.arraycopy(zoneTypes, 0, types, 0, Math.min(12, zoneTypes.length));
			address = new byte[] { 0x01, 0x02, (byte) Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1)) };
			for (int i = 0; i < 10; i++) {
				timers[i] = emptySlot();
			}
		}

		/** Stores a timer in slot as the app's store command would, switched on or off. */
		public synchronized void addTimer(int slot, boolean on, int hour, int min, int dayMask, int scene) {
			timers[slot] = new byte[] { (byte) (on ? 0xF0 : 0x00), 0, 0, 0, 0, (byte) hour, (byte) min, (byte) dayMask, (byte) scene };
		}

		private static byte[] emptySlot() {
			return new byte[] { (byte) 0xE0, 0, 0, 0, 0, 0, 0, 0, 0 };
		}

		private void onDatagram(DatagramPacket p, String via) throws IOException {
			String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
			log(ip + " udp " + via + " <- \"" + escape(text) + "\"");
			texts.add(text);
			String answer;
			synchronized (this) {
				answer = atAnswer(text.replaceAll("[\r\n]+$", ""));
			}
			if (answer != null) {
				byte[] b = answer.getBytes(StandardCharsets.UTF_8);
				udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
			}
		}

		/** The module's answer to one AT line, or null when it answers nothing. */
		private String atAnswer(String cmd) {
			if (cmd.equals("HF-A11ASSISTHREAD")) {
				return ip + "," + mac + ",HF-LPB100";
			}
			if (cmd.equals("+ok") || cmd.equals("AT+Q")) {
				atMode = cmd.equals("+ok");
				return null;
			}
			if (!atMode) {
				return null;
			}
			int eq = cmd.indexOf('=');
			String name = eq < 0 ? cmd : cmd.substring(0, eq);
			String value = eq < 0 ? null : cmd.substring(eq + 1);
			String[] f = value == null ? null : value.split(",", -1);
			switch (name) {
			case "AT+WAP":
				if (value != null) {
					ssid = f.length > 1 ? f[1] : value;
				}
				return queryOrSet(value, "AP (SSID)", "11BGN," + ssid + ",CH1");
			case "AT+WAKEY":
				if (value != null) {
					key = keyOf(f);
				}
				return queryOrSet(value, "key", keyText(key));
			case "AT+WSSSID":
				if (value != null) {
					staSsid = value;
				}
				return queryOrSet(value, "STA SSID", staSsid);
			case "AT+WSKEY":
				if (value != null) {
					staKey = keyOf(f);
				}
				return queryOrSet(value, "STA key", keyText(staKey));
			case "AT+WMODE":
				if (value != null) {
					mode = value.toUpperCase();
				}
				return queryOrSet(value, "mode", mode);
			case "AT+WSCAN":
				StringBuilder sb = new StringBuilder("+ok=\r\nCh,SSID,BSSID,Security,Indicator\r\n");
				for (int i = 0; i < networks.length; i++) {
					sb.append(String.format("%d,%s,00:E0:4C:00:00:%02X,WPA2PSK/AES,%d\r\n", 1 + 5 * i, networks[i], i + 1, 90 - 15 * i));
				}
				return sb.append("\r\n").toString();
			case "AT+Z":
				atMode = false;
				log(ip + " restart (SSID " + ssid + ", mode " + mode + ")");
				return ok(null);
			case "AT+RELD":
				ssid = factorySsid;
				key = factoryKey;
				staSsid = "";
				staKey = "";
				mode = "AP";
				atMode = false;
				log(ip + " factory restore: SSID " + ssid + ", key " + keyText(key) + ", mode AP");
				return ok("rebooting...");
			default:
				return "+ERR=-2\r\n\r\n";
			}
		}

		/** "+ok=<current>" to a query; "+ok" to a set, which is printed. */
		private String queryOrSet(String value, String what, String current) {
			if (value == null) {
				return ok(current);
			}
			log(ip + " " + what + " set: " + current);
			return ok(null);
		}

		private static String ok(String value) {
			return (value == null ? "+ok" : "+ok=" + value) + "\r\n\r\n";
		}

		private static String keyText(String key) {
			return key.isEmpty() ? "OPEN,NONE" : "WPA2PSK,AES," + key;
		}

		/** The key of "auth,enc,key"; "OPEN,..." gives an open network. */
		private static String keyOf(String[] f) {
			return f[0].equalsIgnoreCase("OPEN") ? "" : f[f.length - 1];
		}

		/** The whole reply frame to one request frame, or null when not answering. */
		private synchronized byte[] onFrame(byte[] f) {
			log(ip + " tcp <- " + hex(f) + (answering ? "" : " (not answering)"));
			frames.add(f);
			if (!answering) {
				return null;
			}
			byte[] data = Arrays.copyOfRange(f, 11, f.length - 3);
			byte[] answer = (f[3] & 0xff) == 0x0f ? control(f[4] & 0xff, data) : null;
			if (answer == null) {
				log(ip + " " + typeName(f[3] & 0xff) + " " + busName(f[4] & 0xff) + ", zones "
						+ zoneList((f[8] & 0xff) | (f[9] & 0xff) << 8) + ", data " + hex(data));
				answer = data;
			}
			// 55 aa, index, type and zone bytes as in the request; then bus | 0x80, own address, the data.
			byte[] r = Arrays.copyOf(f, 14 + answer.length);
			r[4] = (byte) (f[4] | 0x80);
			System.arraycopy(address, 0, r, 5, 3);
			r[10] = (byte) answer.length;
			System.arraycopy(answer, 0, r, 11, answer.length);
			r[r.length - 3] = 0;
			r[r.length - 2] = 0;
			r[r.length - 1] = (byte) 0xea;
			return r;
		}

		/** The answer data to a type 0x0f frame, or null for a bus handled as a plain command. */
		private byte[] control(int bus, byte[] data) {
			switch (bus) {
			case 0x0b:
				return zoneTable();
			case 0x0a:
				StringBuilder sb = new StringBuilder("zone types set (zone=type/groups):");
				for (int j = 0; j < 12; j++) {
					types[j] = data[2 * j] & 0xff;
					groups[j] = data[2 * j + 1] & 0xff;
					sb.append(' ').append(j).append('=').append(types[j]).append("/g").append(groups[j]);
				}
				log(ip + " " + sb);
				return zoneTable();
			case 0x09:
				return onBits();
			case 0x08:
				int bits = (data[0] & 0xff) | (data[1] & 0xff) << 8;
				for (int i = 0; i < 12; i++) {
					on[i] = (bits >> i & 1) == 1;
				}
				log(ip + " zones on: " + zoneList(bits & 0xfff));
				return onBits();
			case 0x04:
				log(ip + " scene " + (data[0] == 1 ? "save " : data[0] == 2 ? "recall " : "unit0=" + data[0] + " ") + (data[1] & 0xff));
				return data;
			case 0x44:
				byte[] list = new byte[90];
				for (int i = 0; i < 10; i++) {
					System.arraycopy(timers[i], 0, list, 9 * i, 9);
				}
				return list;
			case 0x42:
				int slot = (data[0] & 0xff) == 0xff ? firstEmptySlot() : Math.min(data[0] & 0xff, 10);
				if (slot < 10) {
					timers[slot] = new byte[] { (byte) 0xF0, data[5], data[6], data[7], data[8], data[2], data[3], data[1], data[4] };
					log(ip + String.format(" timer stored in slot %d: %02d:%02d days 0x%02x scene %d", slot, data[2], data[3], data[1] & 0xff, data[4]));
				}
				return new byte[] { (byte) slot };
			case 0x43:
				int n = data[0] & 0xff;
				if (n < 10 && timers[n][0] != (byte) 0xE0 && data[1] >= 1 && data[1] <= 3) {
					if (data[1] == 3) {
						timers[n] = emptySlot();
					} else {
						timers[n][0] = (byte) (data[1] == 1 ? 0xF0 : 0x00);
					}
					log(ip + " timer slot " + n + (data[1] == 1 ? " on" : data[1] == 2 ? " off" : " emptied"));
				}
				return data;
			case 0x41:
				clock = String.format("%d%02d-%02d-%02d %02d:%02d:%02d weekday %d", data[0], data[1], data[2], data[3], data[5], data[6], data[7], data[4]);
				log(ip + " clock set: " + clock);
				return data;
			default:
				return null;
			}
		}

		private byte[] zoneTable() {
			byte[] table = new byte[24];
			for (int j = 0; j < 12; j++) {
				table[2 * j] = (byte) types[j];
				table[2 * j + 1] = (byte) groups[j];
			}
			return table;
		}

		private byte[] onBits() {
			int bits = 0;
			for (int i = 0; i < 12; i++) {
				if (on[i]) {
					bits |= 1 << i;
				}
			}
			return new byte[] { (byte) bits, (byte) (bits >> 8) };
		}

		private int firstEmptySlot() {
			for (int i = 0; i < 10; i++) {
				if (timers[i][0] == (byte) 0xE0) {
					return i;
				}
			}
			return 10;
		}
	}

	private static String typeName(int type) {
		return type == 0x01 ? "DIM" : type == 0x02 ? "CT" : type == 0x04 ? "RGB" : type == 0x08 ? "RGBW"
				: type == 0x0f ? "all" : String.format("type 0x%02x", type);
	}

	private static String busName(int bus) {
		return bus == 0x01 ? "colour" : bus == 0x02 ? "style" : bus == 0x03 ? "DIY" : bus == 0x0e ? "loop"
				: bus == 0x11 ? "wifi control" : String.format("bus 0x%02x", bus);
	}

	private static String zoneList(int bits) {
		if (bits == 0xffff) {
			return "all";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			if ((bits >> i & 1) == 1) {
				sb.append(sb.length() == 0 ? "" : ",").append(i);
			}
		}
		return sb.length() == 0 ? "none" : sb.toString();
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static String escape(String text) {
		return text.replace("\r", "\\r").replace("\n", "\\n");
	}

	private static synchronized void log(String line) {
		System.out.println(line);
		System.out.flush();
	}

	/** Wire code of a zone type given as a name (NONE, DIM, CT1, CT2, RGB, RGBW) or a number. */
	private static int typeCode(String type) {
		String name = type.toUpperCase();
		int i = Arrays.asList("NONE", "DIM", "CT1", "CT2", "RGB").indexOf(name);
		return name.equals("RGBW") ? 8 : i >= 0 ? i : Integer.parseInt(type);
	}

	/** Args: broadcastHost:port, then ip=mac,ssid,key,type,type... per controller; runs until killed. */
	public static void main(String[] args) throws InterruptedException {
		int colon = args[0].lastIndexOf(':');
		ControllerStandIn standIn = new ControllerStandIn(args[0].substring(0, colon), Integer.parseInt(args[0].substring(colon + 1)));
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			String[] f = args[i].substring(eq + 1).split(",", -1);
			int[] types = new int[f.length - 3];
			for (int j = 3; j < f.length; j++) {
				types[j - 3] = typeCode(f[j]);
			}
			standIn.add(args[i].substring(0, eq), f[0], f[1], f[2], types);
		}
		standIn.start();
		log("controller stand-in ready: broadcast " + args[0] + ", controllers " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
		Thread.sleep(Long.MAX_VALUE);
	}
}
