/*
 * Serializable data holder for one timer. It stores the time both as hour and min ints and as
 * "HH:mm" text in showTime, and the repeat days both as a RepeatDayVo list and as a text summary
 * in shotDaysStr. It also holds the chosen scene as an index and a name, an order number, and
 * switch and enable flags. AddTimingActivity copies timers by a Gson round trip, which reads
 * fields by reflection, so every field, private or not, is carried into the copy.
 */
package com.soldanix.wifi104.timing;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 定时器对象
 */
public class Timing implements Serializable {
    /**
     * Written by both setEnableTiming and setIsEnableTiming.
     */
    boolean isEnableTiming;
    int hour;
    int min;
    /**
     * In AddTimingActivity this list has eight entries, index 0 for every day; shotDaysStr is
     * rebuilt from it whenever the day chooser returns.
     */
    List<RepeatDayVo> repeatDayVos;
    String shotDaysStr;
    private boolean swich;//开关
    /**
     * Written by both setIsJustOnce and setJustOnce.
     */
    private boolean isJustOnce;//  true，是单次定时器
    private long justOnceCurrentTime;//单次定时器当前的时间
    private String showTime;//显示的时间


    /**
     * -1 means no scene chosen; AddTimingActivity refuses to save while it is -1.
     */
    int scenePosi = -1;
    String seletedInfo;//在哪个模式下
    /**
     * 0xff for a timer created on the phone until the device reply supplies the real order at byte
     * 11.
     */
    int oder;
    String userIdHexString;//用户id 16进制的byte;

    public void setEnableTiming(boolean enableTiming) {
        isEnableTiming = enableTiming;
    }

    public Timing() {
    }

    public String getUserIdHexString() {
        return userIdHexString;
    }

    public void setUserIdHexString(String userIdHexString) {
        this.userIdHexString = userIdHexString;
    }

    public boolean isEnableTiming() {
        return isEnableTiming;
    }

    public void setIsEnableTiming(boolean deviceTiming) {
        isEnableTiming = deviceTiming;
    }

    public String getSeletedInfo() {
        return seletedInfo;
    }

    public void setSeletedInfo(String seletedInfo) {
        this.seletedInfo = seletedInfo;
    }

    public int getOder() {
        return oder;
    }

    public void setOder(int oder) {
        this.oder = oder;
    }

    public boolean isJustOnce() {
        return isJustOnce;
    }

    public void setIsJustOnce(boolean justOnce) {
        isJustOnce = justOnce;
    }

    public long getJustOnceCurrentTime() {
        return justOnceCurrentTime;
    }

    public void setJustOnceCurrentTime(long justOnceCurrentTime) {
        this.justOnceCurrentTime = justOnceCurrentTime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getShotDaysStr() {
        return shotDaysStr;
    }

    public void setShotDaysStr(String shotDaysStr) {
        this.shotDaysStr = shotDaysStr;
    }

    public List<RepeatDayVo> getRepeatDayVos() {
        return repeatDayVos;
    }

    public void setRepeatDayVos(List<RepeatDayVo> repeatDayVos) {
        this.repeatDayVos = repeatDayVos;
    }

    public boolean isSwich() {
        return swich;
    }

    public void setSwich(boolean swich) {
        this.swich = swich;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getScenePosi() {
        return scenePosi;
    }

    public void setScenePosi(int scenePosi) {
        this.scenePosi = scenePosi;
    }

    public void setJustOnce(boolean justOnce) {
        isJustOnce = justOnce;
    }
}
