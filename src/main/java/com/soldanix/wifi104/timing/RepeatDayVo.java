/*
 * One repeat-day entry: a display label and whether it is selected. AddTimingActivity keeps eight
 * of them, with index 0 meaning every day.
 */
package com.soldanix.wifi104.timing;

import java.io.Serializable;

/**
 * @Description: 周重复选择
 */
public class RepeatDayVo implements Serializable {
    String day;
    boolean isSeleted;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }
}
