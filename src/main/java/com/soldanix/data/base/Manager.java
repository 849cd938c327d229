/*
 * Builds lighting-controller commands and sends them to a device by IP. Every public method
 * creates a Cmd from a device class and a command type taken from CmdConstant, sets the target
 * zone where needed, and fills numbered data units from its arguments or bean getters. It then
 * passes the bytes from cmd.getCmd() to the shared SocketManager along with the ip. No state is
 * kept between calls, so the methods can be called in any order. Commands that cover the whole
 * device address every zone with setZone(0xff, 0xff).
 */
package com.soldanix.data.base;

import android.content.Context;

import com.soldanix.base.util.O;
import com.soldanix.bean.Group;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.Zone;
import com.soldanix.socket.SocketManager;
import com.soldanix.wifi104.cmd.Cmd;
import com.soldanix.wifi104.cmd.CmdConstant;
import com.soldanix.wifi104.cmd.UtilCmd;

import java.util.ArrayList;
import java.util.List;

public class Manager {
	
	/**
	 * Lazily created single instance. The first getInstance call creates it, and later calls
	 * return it whatever context they pass.
	 */
	private static Manager manager;
	private SocketManager socketManager;
	
	public Manager(Context context) {
		// Every Manager sends through the one object returned by SocketManager.instance().
		socketManager = SocketManager.instance();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Manager getInstance(Context context) {
		if(null == manager) {
			manager = new Manager(context);
		}
		return manager;
	}
	
	/**
	 * The eight time fields go into units 0 to 7 in the order given. The year takes two fields:
	 * frontYear in unit 0 and realYear in unit 1.
	 */
	public void synTime(int frontYear , int realYear , int month  , int day , int xinqi , int hour , int min , int sec , String ip) {
		Cmd cmd = new Cmd(CmdConstant.TIMING, CmdConstant.TYPE_SYN_TIME);
		cmd.setDataUnit( 0 , frontYear );
		cmd.setDataUnit( 1 , realYear );
		cmd.setDataUnit( 2 , month );
		cmd.setDataUnit( 3 , day );
		cmd.setDataUnit( 4 , xinqi );
		cmd.setDataUnit( 5 , hour );
		cmd.setDataUnit( 6 , min );
		cmd.setDataUnit( 7 , sec );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	/**
	 * Units 0 to 4 carry order, zq, hour, min and operation, and units 5 to 8 copy data[0] to
	 * data[3]. data must hold at least four bytes, or an ArrayIndexOutOfBoundsException is thrown
	 * before anything is sent.
	 */
	public void createTiming(int order , int zq  , int hour , int min , int operation , byte[] data , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.TIMING, CmdConstant.TYPE_CREATE_TIMING);
		cmd.setDataUnit( 0 , order);
		cmd.setDataUnit( 1 , zq );
		cmd.setDataUnit( 2 , hour );
		cmd.setDataUnit( 3 , min );
		cmd.setDataUnit( 4 , operation );
		cmd.setDataUnit( 5 , data[0] );
		cmd.setDataUnit( 6 , data[1] );
		cmd.setDataUnit( 7 , data[2] );
		cmd.setDataUnit( 8 , data[3] );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void delTiming( int order , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.TIMING, CmdConstant.TYPE_DEL_TIMING);
		cmd.setDataUnit( 0 , order);
		// Every delete sends the constant 3 in unit 1; only the slot number in unit 0 varies.
		cmd.setDataUnit( 1 , 3 );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void onOffTiming( int order , boolean onOff , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.TIMING, CmdConstant.TYPE_ON_OFF_TIMING);
		cmd.setDataUnit( 0 , order);
		// Unit 1 encodes the switch as 1 for on and 2 for off, not as 1 and 0.
		cmd.setDataUnit( 1 , onOff ? 1:2 );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void synTiming(String ip) {
		Cmd cmd = new Cmd(CmdConstant.TIMING, CmdConstant.TYPE_SYN_TIMING);
		// Only unit 1 is set, to 0; unit 0 keeps whatever value Cmd starts it with.
		cmd.setDataUnit(1, 0);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setColorDIM( int[] zone , LightColor color , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_DIM, CmdConstant.TYPE_COLOR);
		cmd.setZone(zone);
		// Only the white value is sent. Units 1 to 4 are zero, including unit 4, which the other
		// colour commands use for brightness.
		cmd.setDataUnit(0, color.getW());
		cmd.setDataUnit(1, 0);
		cmd.setDataUnit(2, 0);
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, 0);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setColorCT1( int[] zone , LightColor color , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_CT1, CmdConstant.TYPE_COLOR);
		cmd.setZone(zone);
		System.out.println("hhhh"+color.getNw()+"@"+color.getWw());
		// Colour-temperature layout: nw in unit 0, ww in unit 1 and brightness in unit 4, with
		// units 2 and 3 zero.
		cmd.setDataUnit(0, color.getNw());
		cmd.setDataUnit(1, color.getWw());
		cmd.setDataUnit(2, 0);
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, color.getBright() );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setColorCT2( int[] zone , LightColor color , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_CT1, CmdConstant.TYPE_COLOR);
		cmd.setZone(zone);
		// 发送同一色温
		cmd.setDataUnit(0, color.getNw());
		cmd.setDataUnit(1, color.getWw());
		// The same nw and ww pair is repeated in units 2 and 3, whereas setColorCT1 sends zeros
		// there.
		cmd.setDataUnit(2, color.getNw());
		cmd.setDataUnit(3, color.getWw());
		cmd.setDataUnit(4, color.getBright() );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	/**
	 * The first Cmd value is DEVICE_RGB for every RGB command and DEVICE_RGBW for every RGBW one;
	 * unit 3 stays 0 here because there is no white value.
	 */
	public void setColorRGB( int[] zone , LightColor color , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGB, CmdConstant.TYPE_COLOR);
		cmd.setZone(zone);
		cmd.setDataUnit(0, color.getR());
		cmd.setDataUnit(1, color.getG());
		cmd.setDataUnit(2, color.getB());
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, color.getBright() );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setColorRGBW( int[] zone , LightColor color , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGBW, CmdConstant.TYPE_COLOR);
		cmd.setZone(zone);
		cmd.setDataUnit(0, color.getR());
		cmd.setDataUnit(1, color.getG());
		cmd.setDataUnit(2, color.getB());
		// Unlike setColorRGB, unit 3 carries the white channel.
		cmd.setDataUnit(3, color.getW());
		cmd.setDataUnit(4, color.getBright() );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setStyleRGB( int[] zone, LightStyle style , String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGB, CmdConstant.TYPE_STYLE);
		cmd.setZone(zone);		
		cmd.setDataUnit(0, style.getCombination());
		// Types 1 to 4 are copied to unit 1 unchanged; any other type leaves unit 1 as Cmd
		// initialised it.
		if(style.getType()==1){
			cmd.setDataUnit(1, 1);
		} else if(style.getType()==2) {
			cmd.setDataUnit(1, 2);
		} else if(style.getType()==3) {
			cmd.setDataUnit(1, 3);
		} else if(style.getType()==4) {
			cmd.setDataUnit(1, 4);
		}
		
		// Speed is sent one higher than stored, so a speed of 0 goes out as 1 and a speed of 4 as
		// 5.
		cmd.setDataUnit(2, style.getSpeed() + 1);
		cmd.setDataUnit(3, style.getBright());
		// Unit 4 is 0 here, where setStyleRGBW sends getWhiteBright().
		cmd.setDataUnit(4, 0x00);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setStyleRGBW(int[] zone ,  LightStyle style , String ip) {
		
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGBW, CmdConstant.TYPE_STYLE);
		cmd.setZone(zone);
		cmd.setDataUnit(0, style.getCombination());

		// Uses the same type mapping as setStyleRGB: 1 to 4 pass through, and other types leave
		// unit 1 unset.
		if(style.getType()==1){
			cmd.setDataUnit(1, 0x01);
		} else if(style.getType()==2) {
			cmd.setDataUnit(1, 0x02);
		} else if(style.getType()==3) {
			cmd.setDataUnit(1, 0x03);
		} else if(style.getType()==4) {
			cmd.setDataUnit(1, 0x04);
		}
		
		cmd.setDataUnit(2, style.getSpeed() + 1);
		cmd.setDataUnit(3, style.getBright());			
		cmd.setDataUnit(4, style.getWhiteBright());	
		socketManager.send(cmd.getCmd(), ip);
		
	}
	
	public void setDiyRGB( int[] zone, LightDIY diy , String ip ){
		
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGB, CmdConstant.TYPE_DIY);
		cmd.setZone(zone);
		// 模式组合
		cmd.setDataUnit(0, diy.getCombination());
		// 模式种类
		if(diy.getType()==1){
			cmd.setDataUnit(1, 0x01);
		} else if(diy.getType()==2) {
			cmd.setDataUnit(1, 0x02);
		} else if(diy.getType()==3) {
			cmd.setDataUnit(1, 0x03);
		} else if(diy.getType()==4) {
			cmd.setDataUnit(1, 0x04);
		}
		// 速度
		cmd.setDataUnit(2, diy.getSpeed() + 1);
		// 亮度
		cmd.setDataUnit(3, diy.getBright());
		cmd.setDataUnit(4, 0x00);
		
		// Each colour takes a four-unit slot starting at unit 5, so colour i starts at unit 5+4*i.
		// For example, the third colour (i = 2) fills units 13, 14 and 15. The fourth unit of each
		// slot (16 in this example) is not written for RGB.
		for(int i = 0;i < diy.getRgbColors().size(); i++) {
			LightDIY.rgbColor color = diy.getRgbColors().get(i);
			int x = 5+4*i;
			cmd.setDataUnit(x, color.getR() );
			cmd.setDataUnit( x + 1 , color.getG() );
			cmd.setDataUnit( x + 2 , color.getB() );
		}
		// Slots from the list size up to slot 7 are zeroed, so the payload covers eight slots,
		// units 5 to 36. With three colours, slots 3 to 7 (units 17 to 36) become 0.
		for(int i = diy.getRgbColors().size(); i < 8; i++){
			int x = 5 + 4* i;
			cmd.setDataUnit(x , 0 );
			cmd.setDataUnit( x + 1 , 0 );
			cmd.setDataUnit( x + 2 , 0 );
			cmd.setDataUnit( x + 3 , 0 );
		}
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setDiyRGBW( int[] zone, LightDIY diy , String ip ){
		// string gathers the payload values as text only for the O.o call below; it has no effect
		// on the command.
		String string ="";
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGBW, CmdConstant.TYPE_DIY);
		cmd.setZone(zone);
		// 模式组合
		cmd.setDataUnit(0, diy.getCombination());
		// 模式种类
		if(diy.getType()==1){
			cmd.setDataUnit(1, 0x01);
		} else if(diy.getType()==2) {
			cmd.setDataUnit(1, 0x02);
		} else if(diy.getType()==3) {
			cmd.setDataUnit(1, 0x03);
		} else if(diy.getType()==4) {
			cmd.setDataUnit(1, 0x04);
		}
		// 速度
		cmd.setDataUnit(2, diy.getSpeed() + 1);
		// 亮度
		cmd.setDataUnit(3, diy.getBright());
		
		cmd.setDataUnit(4, diy.getWhiteBright());
		
		// diy.getType()+1 is evaluated as integer addition before the first string is reached, so
		// type 2 prints as 3.
		string = diy.getType()+1+" "+(diy.getSpeed()+1)+" "+diy.getBright()+" "+diy.getWhiteBright();
		for(int i = 0;i < diy.getRgbwColors().size(); i++) {
			LightDIY.rgbwColor color = diy.getRgbwColors().get(i);
			// Uses the same four-unit slots as setDiyRGB, but the fourth unit of each slot carries
			// white, so colour i fills units 5+4*i to 8+4*i.
			int x = 5+4*i;
			cmd.setDataUnit(x, color.getR() );
			cmd.setDataUnit( x + 1 , color.getG() );
			cmd.setDataUnit( x + 2 , color.getB() );
			cmd.setDataUnit( x + 3 , color.getW() );
			string += " "+color.getR()+color.getG()+" "+color.getB()+" "+color.getW();
		}
		
		// Unused slots are zeroed up to eight, as in setDiyRGB.
		for(int i = diy.getRgbwColors().size(); i < 8; i++){
			int x = 5 + 4* i;
			cmd.setDataUnit(x , 0 );
			cmd.setDataUnit( x + 1 , 0 );
			cmd.setDataUnit( x + 2 , 0 );
			cmd.setDataUnit( x + 3 , 0 );
		}
		O.o("rgb: "+string);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void saveScene( int type, String ip ){
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_SCENE);
		cmd.setZone(0xff, 0xff);
		// Unit 0 is the only difference between the two scene commands: saveScene writes 1 and
		// sendScene writes 2, with the scene type in unit 1 for both.
		cmd.setDataUnit(0, 1);
		cmd.setDataUnit(1, type);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void sendScene( int type , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_SCENE);
		cmd.setZone(0xff, 0xff);
		cmd.setDataUnit(0, 2);
		cmd.setDataUnit(1, type);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void setPartitionStatus( int[] zoneStatus , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_ZONE_STATUS_SETTING);
		cmd.setZone(0xff , 0xff);
		// The whole payload comes from UtilCmd.getZoneStatusData(zoneStatus) rather than from
		// individually set units.
		cmd.setDataUnit( UtilCmd.getZoneStatusData(zoneStatus) );
		socketManager.send(cmd.getCmd(), ip);
	}
	
	/**
	 * Each zone takes two units: its device type at i*2 and its group data at i*2+1. The order of
	 * zones in the list therefore fixes where their units go.
	 */
	public void setDeviceTypeGroup( List<Zone> zones ,List<Group> groups , String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_ZONE_TYPE_SETTING);
		cmd.setZone(0xff , 0xff);
		for(int i = 0 ; i < zones.size(); i++ ) {
			Zone zone = zones.get(i);
			int type = zone.getType();
			// Types 0 to 4 pass through unchanged, 5 becomes CmdConstant.DEVICE_RGBW, and any
			// other value is sent as is.
			switch (type) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 4;
				break;
			case 5:
				type = CmdConstant.DEVICE_RGBW;
				break;
			default:
				break;
			}
			cmd.setDataUnit( i * 2 , type );
			List<Integer> cg = new ArrayList<Integer>();
			// Membership is recorded as indexes into groups, so group order matters. A zone
			// contained in groups 0 and 2 yields gs = {0, 2}, which getGroupSettingData turns into
			// unit i*2+1.
			for(int j = 0; j < groups.size(); j++ ) {
				if(groups.get(j).containZone(zone)) {
					cg.add( j);
				}
			}
			int[] gs = new int[ cg.size() ];
			for(int k = 0 ; k < cg.size(); k++ ) {
				gs[k] = cg.get(k);
			}
			cmd.setDataUnit( i * 2 + 1 , UtilCmd.getGroupSettingData(gs) );
		}
		socketManager.send(cmd.getCmd(), ip);
	}

	public void queryZoneStatus( String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_ZONE_STATUS_QUERY);
		cmd.setZone(0xff, 0xff);
		socketManager.send(cmd.getCmd(), ip);
	}

	public void queryZoneType( String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_ZONE_TYPE_QUERY);
		cmd.setZone(0xff, 0xff);
		socketManager.send(cmd.getCmd(), ip);
	}

	public void disConnetCurrentNet( String ip ) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_WIFI_CONTROL);
		cmd.setZone(0xff, 0xff);
		// Unit 1 selects the Wi-Fi action: 1 here and 2 in connetCurrentNet.
		cmd.setDataUnit(1, 1);
		socketManager.send(cmd.getCmd(), ip);
	}

	public void connetCurrentNet(String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_ALL, CmdConstant.TYPE_WIFI_CONTROL);
		cmd.setZone(0xff, 0xff);
		cmd.setDataUnit(1, 2);
		socketManager.send(cmd.getCmd(), ip);
	}

	/**
	 * All four loop commands share one layout: loopType in unit 0, style in unit 1 and loopSpeed
	 * in unit 2. They differ only in device class and in whether setZone gets an int array or a
	 * single int. Speed is sent as given, without the +1 that the style and DIY commands add.
	 */
	public void loopPlayRgbw(int[] zone, int loopType, int style, int loopSpeed, String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGBW, CmdConstant.LOOP_PLAY);
		cmd.setZone(zone);
		cmd.setDataUnit(0, loopType);
		cmd.setDataUnit(1, style);
		cmd.setDataUnit(2, loopSpeed);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void loopPlayRgb(int zone, int loopType, int style, int loopSpeed, String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGB, CmdConstant.LOOP_PLAY);
		cmd.setZone(zone);
		cmd.setDataUnit(0, loopType);
		cmd.setDataUnit(1, style);
		cmd.setDataUnit(2, loopSpeed);
		socketManager.send(cmd.getCmd(), ip);
	}

	public void loopPlayDiyRgbw(int[] zone, int loopType, int style, int loopSpeed, String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGBW, CmdConstant.LOOP_PLAY);
		cmd.setZone(zone);
		cmd.setDataUnit(0, loopType);
		cmd.setDataUnit(1, style);
		cmd.setDataUnit(2, loopSpeed);
		socketManager.send(cmd.getCmd(), ip);
	}
	
	public void loopPlayDiyRgb(int zone, int loopType, int style, int loopSpeed, String ip) {
		Cmd cmd = new Cmd(CmdConstant.DEVICE_RGB, CmdConstant.LOOP_PLAY);
		cmd.setZone(zone);
		cmd.setDataUnit(0, loopType);
		cmd.setDataUnit(1, style);
		cmd.setDataUnit(2, loopSpeed);
		socketManager.send(cmd.getCmd(), ip);
	}
}
