/*
 * Holds the ports, AT command strings and numeric protocol codes used by the command builder and
 * the device list. TCP_PORT is used for the per-device control connection and UDP_PORT for the
 * AT-command search. The TYPE_ codes select a frame's data length in Cmd, and the DEVICE_ codes
 * are matched against the zone-type bytes in a controller's reply.
 */
package com.soldanix.wifi104.cmd;

public class CmdConstant {

	public static final String TCP_ADDRESS = "";
	public static final int TCP_PORT = 8899;

	/**
	 * This is the IPv4 limited-broadcast address.
	 */
	public static final String UDP_ADDRESS = "255.255.255.255";
	public static final int UDP_PORT = 48899;

	/**
	 * Query commands end with a newline. The SET_ variants end in '=' with no newline, so a value
	 * goes after them.
	 */
	public static final String WIFI_SEARCH = "AT+WSCAN\n";
	public static final String FAPSTA = "AT+FAPSTA=on\n";
	public static final String WIFI_MODE = "AT+WMODE\n";
	public static final String SET_MODE = "AT+WMODE=";
	public static final String WIFI_CONNECT = "HF-A11ASSISTHREAD";

	public static final String RESTART_DEVICE = "AT+Z\n";
	public static final String RESTORE = "AT+RELD\n";// 恢复出厂设置
	public static final String QUERY_MODULE = "AT+VER\n";// 查询软件版本

	public static final String WAKEY = "AT+WAKEY\n";
	public static final String SET_WAKEY = "AT+WAKEY=";
	public static final String QUERY_AP = "AT+WAP\n";
	public static final String SET_AP = "AT+WAP=";
	
	public static final String QUERY_WSSSID = "AT+WSSSID\n";
	public static final String SET_WSSSID = "AT+WSSSID=";
	public static final String QUERY_WSKEY = "AT+WSKEY\n";
	public static final String SET_WSKEY = "AT+WSKEY=";
	public static final String QUERY_WAN = "AT+WANN\n";
	
	public static final String QUERY_LINKSTATUS = "AT+WSLK\n";// 获取无线连成状态
	public static final String KEEP_LINK = "AT+W\n";
	/**
	 * The device list compares incoming replies with this exact text, newline included. Such a
	 * reply starts the Wi-Fi connect step.
	 */
	public static final String WIFI_QUIT_AT = "AT+Q\n";// 退出AT指令集

	/***
	 * 协议中所用常量
	 */
	public static final String WIFI_CMD = "+ok";
	// 对BUS的描述 ***************bus****************************************
	/***
	 * BUS 基本指令
	 * */
	public static final int DEVICE_DIM = 1;// 调局灯
	public static final int DEVICE_CT1 = 2;// 色温灯
	/**
	 * DEVICE_CT2 has the same value, 4, as DEVICE_RGB. The zone-type reader tests DEVICE_RGB.
	 */
	public static final int DEVICE_CT2 = 4;
	public static final int DEVICE_RGB = 0X04;// RGB灯
	public static final int DEVICE_RGBW = 8;// RGBW灯
	/**
	 * DEVICE_ALL and TIMING share 0x0f.
	 */
	public static final int DEVICE_ALL = 0X0f;// 所有灯
	public static final int TIMING = 0X0f;

	public static final int TYPE_COLOR = 1;
	public static final int TYPE_STYLE = 2;
	public static final int TYPE_DIY = 3;// DIY

	public static final int TYPE_SCENE = 4;
	public static final int TYPE_ZONE_STATUS_SETTING = 8;
	public static final int TYPE_ZONE_STATUS_QUERY = 9;
	public static final int TYPE_ZONE_TYPE_SETTING = 0X0a;
	public static final int TYPE_ZONE_TYPE_QUERY = 0X0b;
	public static final int TYPE_WIFI_CONTROL = 0X11;
	public static final int TYPE_WIFI_SEARCH = 0X12;
	/***
	 * 定时指令
	 */
	public static final int TYPE_CREATE_TIMING = 0X42;
	/**
	 * TYPE_ON_OFF_TIMING reuses this value, 0x43, and its result code 0xc3 as well.
	 */
	public static final int TYPE_DEL_TIMING = 0X43;
	public static final int TYPE_SYN_TIME = 0X41;
	public static final int TYPE_SYN_TIMING = 0X44;

	

	public static final int LOOP_PLAY = 14;
	/**
	 * Each reply code is its request code with bit 0x80 set. For example, 0x0e becomes 0x8e, 0x41
	 * becomes 0xc1, 0x0b becomes 0x8b and 0x12 becomes 0x92.
	 */
	public static final int LOOP_PLAY_RESULT = 0x8e;

	/***
	 * 控制指令返回
	 */
	public static final int TYPE_SYN_TIME_RESULT = 0Xc1;
	public static final int TYPE_CREATE_TIMING_RESULT = 0Xc2;
	public static final int TYPE_DEL_TIMING_RESULT = 0Xc3;
	public static final int TYPE_SYN_TIMING_RESULT = 0Xc4;
	
	
	public static final int TYPE_ON_OFF_TIMING = 0X43;
	public static final int TYPE_ON_OFF_TIMING_RESULT = 0Xc3;
	
	
	public static final int TYPE_ZONE_STATUS_RESULT = 0X89;
	public static final int TYPE_ZONE_TYPE_RESULT = 0X8b;
	public static final int TYPE_WIFI_SEARCH_RESULT = 0X92;
	
	

	
}
