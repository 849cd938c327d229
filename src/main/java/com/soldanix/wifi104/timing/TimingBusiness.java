/*
 * Sends timer and clock commands to the device at one address through Manager, and receives the
 * replies through SocketManager listeners keyed by reply type. The activity and adapter read the
 * parsed timers from timingList. Each request keeps its caller's callback in a field that both the
 * reply listener and a main-thread timeout read. Weekday selection uses an eight-entry days list:
 * index 0 means every day and indexes 1 to 7 are single days. Encoding in createOrEditTiming
 * mirrors decoding in refresh bit for bit.
 */
package com.soldanix.wifi104.timing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.soldanix.data.base.Manager;
import com.soldanix.socket.OnCmdReturnListener;
import com.soldanix.socket.SocketManager;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.cmd.CmdConstant;
import com.soldanix.wifi104.util.Constant;
import com.soldanix.wifi104.util.DateFmtUtil;
import com.soldanix.wifi104.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each request but synTime registers a one-shot listener for its reply command and posts a
 * TimeOutMax timeout on the main thread. Storing null in the pending callback marks the request as answered.
 */
public class TimingBusiness {

	Context context;
	public ArrayList<Timing> timingList = new ArrayList<Timing>();
	private String userIdHexString;
	/**
	 * The app id as four big-endian bytes, passed along with every created timer.
	 */
	private byte[] uId = new byte[4];
	String ip;

	public TimingBusiness(Context context, String ip) {
		this.context = context;
		this.ip = ip;
		SharedPreferences appIdSpf = context.getSharedPreferences("AppId", Context.MODE_PRIVATE);
		int appId = appIdSpf.getInt("appId", -1);
		// Left-pads the hex id to eight digits. An unset id uses the default -1, which becomes
		// FFFFFFFF.
		userIdHexString = Integer.toHexString(appId).toUpperCase();
		for (int i = userIdHexString.length(); i < 8; i++) {
			userIdHexString = "0" + userIdHexString;
		}
		// Each pair of hex digits becomes one byte, most significant first. For example, 0x1A2B
		// pads to 00001A2B and gives 00, 00, 1A, 2B.
		uId[0] = (byte) Integer.parseInt(userIdHexString.substring(0, 2), 16);
		uId[1] = (byte) Integer.parseInt(userIdHexString.substring(2, 4), 16);
		uId[2] = (byte) Integer.parseInt(userIdHexString.substring(4, 6), 16);
		uId[3] = (byte) Integer.parseInt(userIdHexString.substring(6, 8), 16);
		// Timeouts are posted to the main looper, so failure callbacks run on the UI thread
		// whatever thread started the request.
		handler = new Handler(Looper.getMainLooper());
		initRepeatDayVos();
	}

	public List<RepeatDayVo> days = new ArrayList<RepeatDayVo>();

	/**
	 * Clears and refills the list, so it always holds exactly eight entries. resetOtherDays and
	 * the decoding in refresh depend on indexes 0 to 7.
	 */
	public void initRepeatDayVos() {
		days.clear();
		RepeatDayVo vo0 = new RepeatDayVo();
		vo0.setDay(context.getString(R.string.evey_day));
		days.add(vo0);
		RepeatDayVo vo1 = new RepeatDayVo();
		vo1.setDay(context.getString(R.string.one));
		days.add(vo1);
		RepeatDayVo vo2 = new RepeatDayVo();
		vo2.setDay(context.getString(R.string.two));
		days.add(vo2);
		RepeatDayVo vo3 = new RepeatDayVo();
		vo3.setDay(context.getString(R.string.three));
		days.add(vo3);
		RepeatDayVo vo4 = new RepeatDayVo();
		vo4.setDay(context.getString(R.string.four));
		days.add(vo4);
		RepeatDayVo vo5 = new RepeatDayVo();
		vo5.setDay(context.getString(R.string.five));
		days.add(vo5);
		RepeatDayVo vo6 = new RepeatDayVo();
		vo6.setDay(context.getString(R.string.six));
		days.add(vo6);
		RepeatDayVo vo7 = new RepeatDayVo();
		vo7.setDay(context.getString(R.string.seven));
		days.add(vo7);
	}

	public String getRepeatDayText(Timing vo) {
		return vo.getShotDaysStr();
	}

	public String getSceneText(Timing vo) {
		// Scene indexes 0 to 3 take the cached names scene1 to scene4, or a default label when
		// none is cached. Any other index leaves the previous selected info unchanged.
		switch (vo.getScenePosi()) {
		case 0:
			vo.setSeletedInfo(context.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE).getString("scene1", "Scene1"));
			break;
		case 1:
			vo.setSeletedInfo(context.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE).getString("scene2", "Scene2"));
			break;
		case 2:
			vo.setSeletedInfo(context.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE).getString("scene3", "Scene3"));
			break;
		case 3:
			vo.setSeletedInfo(context.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE).getString("scene4", "Scene4"));
			break;
		}
		return vo.getSeletedInfo();
	}

	private void resetOtherDays() {
		days.get(0).setSeleted(false);
		days.get(1).setSeleted(false);
		days.get(2).setSeleted(false);
		days.get(3).setSeleted(false);
		days.get(4).setSeleted(false);
		days.get(5).setSeleted(false);
		days.get(6).setSeleted(false);
		days.get(7).setSeleted(false);
	}

	/**
	 * Milliseconds each request waits for its reply before its failure callback runs.
	 */
	int TimeOutMax = 3000;

	Handler handler;

	SynTimeListener mSysTimeListener;

	/**
	 * The reply listener is registered before the command is sent, so an early reply still finds
	 * it. Parsed timers are appended to timingList without clearing it first.
	 */
	public void refresh(SynTimeListener sysTimeListener) {
		this.mSysTimeListener = sysTimeListener;
		SocketManager.instance().addCmdListener(CmdConstant.TYPE_SYN_TIMING_RESULT, new OnCmdReturnListener() {

			@Override
			public void onCmdReturn(byte[] data, String ip) {
				SocketManager.instance().removeCmdListener(CmdConstant.TYPE_SYN_TIMING_RESULT);
				String midData = StringUtils.btye2Str(data);
				// Drops 22 leading and 4 trailing characters, leaving ten 18-character slots. A
				// shorter reply makes substring throw.
				midData = midData.substring(22, midData.length() - 4);
				for (int i = 0; i < 10; i++) {
					String timingData = midData.substring(0, 18);
					midData = midData.substring(18, midData.length());

					// An empty slot is still consumed, so the slot index i stays aligned. The
					// order is set to i, so with slots 0 and 2 filled the rows carry orders 0 and
					// 2.
					if (timingData.substring(0, 1).equalsIgnoreCase("e"))
						continue;
					Timing vo = new Timing();
					// Only a leading F marks the timer as switched on. Any other non-e value means
					// off.
					vo.setSwich(timingData.substring(0, 1).equalsIgnoreCase("F"));
					String recUserIdHexString = timingData.substring(2, 10);
					vo.setUserIdHexString(recUserIdHexString);
					// The hour stays unpadded while the minute is padded to two digits. For
					// example, hex 09 and 05 give 9:05.
					String hour = Integer.parseInt(timingData.substring(10, 12), 16) + "";
					String min = Integer.parseInt(timingData.substring(12, 14), 16) + "";
					String xinQiBinary = StringUtils.hexString2binaryString(timingData.substring(14, 16));
					vo.setOder(i);
					vo.setScenePosi(Integer.parseInt(timingData.substring(16, 18), 16));

					if (min.length() == 1) {
						min = "0" + min;
					}
					vo.setShowTime(hour + ":" + min);
					resetOtherDays();
					List<String> shotNameDays = new ArrayList<String>();
					// The first bit set means a one-shot timer, and no day entries are selected.
					if (!xinQiBinary.substring(0, 1).equals("1")) {
						// The pattern 01111111 selects the every-day entry instead of the seven
						// single days.
						if (xinQiBinary.equals("01111111")) {
							days.get(0).setSeleted(true);
						} else {
							// Bits map right to left: the last character is day one and the second
							// character is day seven. For example, 00000101 selects days one and
							// three.
							if (xinQiBinary.substring(7, 8).equals("1")) {
								shotNameDays.add(context.getString(R.string.one));
								days.get(1).setSeleted(true);
							}

							if (xinQiBinary.substring(6, 7).equals("1")) {
								shotNameDays.add(context.getString(R.string.two));
								days.get(2).setSeleted(true);
							}

							if (xinQiBinary.substring(5, 6).equals("1")) {
								days.get(3).setSeleted(true);
								shotNameDays.add(context.getString(R.string.three));
							}

							if (xinQiBinary.substring(4, 5).equals("1")) {
								shotNameDays.add(context.getString(R.string.four));
								days.get(4).setSeleted(true);
							}

							if (xinQiBinary.substring(3, 4).equals("1")) {
								shotNameDays.add(context.getString(R.string.five));
								days.get(5).setSeleted(true);
							}

							if (xinQiBinary.substring(2, 3).equals("1")) {
								shotNameDays.add(context.getString(R.string.six));
								days.get(6).setSeleted(true);
							}

							if (xinQiBinary.substring(1, 2).equals("1")) {
								shotNameDays.add(context.getString(R.string.seven));
								days.get(7).setSeleted(true);
							}
						}
					}

					if (xinQiBinary.substring(0, 1).equals("1")) {
						vo.setShotDaysStr("Once only");
					} else {
						String seletedDays = "";
						// Joins the labels of the selected entries, each followed by a space.
						for (int j = 0; j < days.size(); j++) {
							if (days.get(j).isSeleted())
								seletedDays += (days.get(j).getDay() + " ");
						}
						vo.setShotDaysStr(seletedDays);
					}
					vo.setRepeatDayVos(days);
					timingList.add(vo);
					// Each timer keeps its own day list: the next slot is read into a new one.
					days = new ArrayList<RepeatDayVo>();
					initRepeatDayVos();
				}
				SocketManager.instance().removeCmdListener(CmdConstant.TYPE_SYN_TIMING_RESULT);
				mSysTimeListener.onOk();
				mSysTimeListener = null;
			}
		});

		Manager.getInstance(context).synTiming(ip);

		// After success the reply listener sets mSysTimeListener to null, so this check skips the
		// failure callback.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mSysTimeListener != null)
					mSysTimeListener.onFailde();
			}
		}, TimeOutMax);
	}

	CreateNEditListener mCreateNEditListener;

	/**
	 * The timeout is posted before the command is sent, and the raw reply bytes are passed to onOk
	 * unparsed.
	 */
	public void createOrEditTiming(Timing vo, CreateNEditListener listener) {
		this.mCreateNEditListener = listener;
		SocketManager.instance().addCmdListener(CmdConstant.TYPE_CREATE_TIMING_RESULT, new OnCmdReturnListener() {

			@Override
			public void onCmdReturn(byte[] data, String ip) {
				SocketManager.instance().removeCmdListener(CmdConstant.TYPE_CREATE_TIMING_RESULT);
				mCreateNEditListener.onOk(data);
				mCreateNEditListener = null;
			}
		});

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mCreateNEditListener != null)
					mCreateNEditListener.onFailde();
			}
		}, TimeOutMax);

		List<RepeatDayVo> vos = vo.getRepeatDayVos();
		String seletedDaysHex = "0";
		// The label that refresh writes for one-shot timers is also the flag that selects one-shot
		// encoding here.
		if (!vo.getShotDaysStr().equals("Once only")) {
			if (vos.get(0).isSeleted()) {
				// Every day parses as binary 127.
				seletedDaysHex = "01111111";
			} else {
				// Walks the entries from day seven down to day one after a leading 0. For example,
				// days one and three selected give 0 + 0000101, which is 5.
				for (int i = vos.size() - 1; i > 0; i--) {
					RepeatDayVo vo1 = vos.get(i);
					if (vo1.isSeleted()) {
						seletedDaysHex = seletedDaysHex + "1";
					} else {
						seletedDaysHex = seletedDaysHex + "0";
					}
				}
			}
		} else {
			// One-shot encoding is a leading 1 plus a single 1 at the position equal to
			// DateFmtUtil.getWeekOfDate(). If that returns 3, the result is 10000100, which is
			// 132.
			seletedDaysHex = "1";
			for (int i = 7; i > 0; i--) {
				if (i == DateFmtUtil.getWeekOfDate())
					seletedDaysHex = seletedDaysHex + "1";
				else {
					seletedDaysHex = seletedDaysHex + "0";
				}
			}
		}
		// The bit string is parsed in base 2 into the day mask sent along with the slot order,
		// hour, minute, scene and app id bytes.
		Manager.getInstance(context).createTiming(vo.getOder(), Integer.parseInt(seletedDaysHex, 2), vo.getHour(), vo.getMin(), vo.getScenePosi(), uId,
				ip);
	}

	/**
	 * Formats the current time with the pattern and parses the digits, so only all-numeric
	 * patterns work.
	 */
	private int getTime(String formatr) {
		Date current = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatr);
		String c = sdf.format(current);
		return Integer.parseInt(c);
	}

	public void synTime() {
		String[] ss = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		/*** 得到前两位年份 ***/
		int frontYear = getTime("yyyy") / 100;
		/*** 得到后两位年份 ***/
		int realYear = getTime("yyyy") - frontYear * 100;
		/*** 月份 ***/
		int month = getTime("MM");
		/*** 日期 ***/
		int day = getTime("dd");
		/*** 24小时 ***/
		int hour = getTime("HH");
		int min = getTime("mm");
		int sec = getTime("ss");

		// This reply listener only converts the data and calls no callback. No timeout is posted
		// for this request.
		SocketManager.instance().addCmdListener(CmdConstant.TYPE_SYN_TIME_RESULT, new OnCmdReturnListener() {

			@Override
			public void onCmdReturn(byte[] data, String ip) {
				StringUtils.btye2Str(data);

				System.out.println("");
			}
		});

		int xinQi = 1;

		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// The weekday runs from 1 for Sunday to 7 for Saturday, the same numbering as Calendar's
		// constants.
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			System.out.println("星期日");
			xinQi = 1;
			break;
		case Calendar.MONDAY:
			System.out.println("星期一");
			xinQi = 2;
			break;
		case Calendar.TUESDAY:
			System.out.println("星期二");
			xinQi = 3;
			break;
		case Calendar.WEDNESDAY:
			System.out.println("星期三");
			xinQi = 4;
			break;
		case Calendar.THURSDAY:
			System.out.println("星期四");
			xinQi = 5;
			break;
		case Calendar.FRIDAY:
			System.out.println("星期五");
			xinQi = 6;
			break;
		case Calendar.SATURDAY:
			System.out.println("星期六");
			xinQi = 7;
			break;
		}

		Manager.getInstance(context).synTime(frontYear, realYear, month, day, xinQi, hour, min, sec, ip);
	}

	DelListener mDelListener;

	/**
	 * Editing sends the same create command and waits on the same reply type. The device knows
	 * which timer is meant from the slot order carried in vo.
	 */
	public void editTiming(Timing vo, CreateNEditListener listener) {
		this.mCreateNEditListener = listener;
		createOrEditTiming(vo, listener);
	}

	/**
	 * Delete and switch both wait on reply 0xC3. The first 0xC3 reply goes to whichever listener
	 * was registered first and removes both, so the other request then times out.
	 */
	public void delTiming(final int posi, DelListener delListener) {
		this.mDelListener = delListener;
		SocketManager.instance().addCmdListener(CmdConstant.TYPE_DEL_TIMING_RESULT, new OnCmdReturnListener() {

			@Override
			public void onCmdReturn(byte[] data, String ip) {
				SocketManager.instance().removeCmdListener(CmdConstant.TYPE_DEL_TIMING_RESULT);
				mDelListener.onOk();
				mDelListener = null;
			}
		});

		// Sends the slot order stored on the row rather than the list position. When slot 1 is
		// empty, list row 1 holds slot 2.
		Manager.getInstance(context).delTiming(timingList.get(posi).getOder(), ip);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mDelListener != null)
					mDelListener.onFailde();
			}
		}, TimeOutMax);
	}

	OnoffListener mOnoffListener;

	public void swichTiming(final int posi, final boolean swich, OnoffListener onoffListener) {
		this.mOnoffListener = onoffListener;
		SocketManager.instance().addCmdListener(CmdConstant.TYPE_ON_OFF_TIMING_RESULT, new OnCmdReturnListener() {

			@Override
			public void onCmdReturn(byte[] data, String ip) {
				SocketManager.instance().removeCmdListener(CmdConstant.TYPE_ON_OFF_TIMING_RESULT);
				mOnoffListener.onOk();
				mOnoffListener = null;
			}
		});

		// As in delTiming, the device is addressed by the row's slot order, and swich is sent as
		// the new state.
		Manager.getInstance(context).onOffTiming(timingList.get(posi).getOder(), swich, ip);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mOnoffListener != null)
					mOnoffListener.onFailde();
			}
		}, TimeOutMax);
	}

	public List<String> getHourDate() {
		// Returns the 24 labels 00 to 23, zero-padded to two digits.
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			data.add(i < 10 ? ("0" + i) : ("" + i));
		}
		return data;
	}

	public List<String> getMinDate() {
		// Returns the 60 labels 00 to 59, zero-padded to two digits.
		List<String> minutes = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			minutes.add(i < 10 ? ("0" + i) : ("" + i));
		}
		return minutes;
	}
}
