/*
 * Shared constants for the app: codes for the four mode styles, the lowest brightness, key names
 * for stored settings, the local cache folder, and the extra keys and result codes used when
 * adding or editing a timer.
 */
package com.soldanix.wifi104.util;

import com.soldanix.base.util.UtilSystem;

public class Constant
{
	// 模式风格
	public static final int STYLE_JUMP = 1;
	public static final int STYLE_GRADUAL = 2;
	public static final int STYLE_STROBE = 3;
	public static final int STYLE_FADEIN = 4;

	/**
	 * Lowest brightness on the 0–255 scale. CT1Plate1 and CT2Plate1 raise smaller slider values to
	 * this, and UtilBright.convert100 maps it to 5%.
	 */
	public static final int BRIGHT_MIN = 12;

	// 节目、组名称存储
	public static final String PREF_CACHE = "pref_";
	/**
	 * Three group keys and four scene keys, each numbered from 1.
	 */
	public static final String PREF_GROUP1 = "group1";
	public static final String PREF_GROUP2 = "group2";
	public static final String PREF_GROUP3 = "group3";

	// 场景名称关健字
	public static final String SCENE_NAME1 = "scene1";
	public static final String SCENE_NAME2 = "scene2";
	public static final String SCENE_NAME3 = "scene3";
	public static final String SCENE_NAME4 = "scene4";

	/**
	 * Not final, so it can be reassigned at run time.
	 */
	public static String SCENE_CACHE = "SCENE_NAME";
	public static final String WIFI_NAME = "WIFI_NAME";
	public static final String NETWORK = "network";
	public static final String GROUP_STATUS_INDEX = "group_isUsing_";
	public static final String ZONE_STATUS_INDEX = "ZONE_STATUS_";
	public static final String ZONE_NAME_INDEX = "ZONE_NAME_";
	public static final String LOOP_STATUS = "LOOP_STATUS";
	public static final String ZONE_TYPE = "ZONE_TYPE_";
	public static final String ZONE = "ZONE_";
	public static final String COLOR_SIZE = "colorSize";
	public static final String COLOR_ITEM = "colorItem";
	public static final String COLOR_CACHE = "mode";
	public static final String COLOREDIT_W = "colorEdit_w_";
	public static final String MODE_SELECT = "MODE_SELECT";
	public static final String MODE_BRIGHT = "MODE_BRIGHT";
	public static final String MODE_SPEED = "MODE_SPEED";
	public static final String MODE_WHITE = "MODE_WHITE";
	public static final String MODE_STYLE = "MODE_STYLE";

	/**
	 * Built once, when this class is initialized, by appending the folder name to whatever
	 * UtilSystem.getSDPath returns at that moment.
	 */
	public static final String CACHE_PATH = UtilSystem.getSDPath() + "/wifi104"; // 本地缓存路径

	/*
	 * 定时器：AtTypeAddTiming添加一个定时器、AtTypeEditTiming编辑一个定时器
	 */
	public static final String TimingOperationKey = "TimingOperationKey";
	public static final String AtTypeAddTiming = "AtTypeAddTiming";
	public static final String AtTypeEditTiming = "AtTypeEditTiming";
	public static final String TimingRepeatDayResultKey = "TimingRepeatDayResultKey";
	/**
	 * The five result codes all have different values, so any one of them can be told apart from
	 * the others by comparison.
	 */
	public static final int TimingSceneResultOk = 301;
	public static final int TimingDayResultOk = 302;
	public static final int FtRepeatDayResultCode = 203;

	public static final int TimingCreatedResultOk = 304;
	public static final int TimingEditResultOk = 305;
	public static final String SELETED_DAYS = "SELETED_DAYS";
	public static final String SELECTED_SCENE_POSI = "SELECTED_SCENE_POSI";
	public static final String SELECTED_SCENE_NAME = "SELECTED_SCENE_NAME";
}
