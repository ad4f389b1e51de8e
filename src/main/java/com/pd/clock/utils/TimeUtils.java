package com.pd.clock.utils;

import java.util.Calendar;

/**
 * Enum singleton. Its name matches blankj's TimeUtils, so files using both write one of them fully
 * qualified.
 */
public enum TimeUtils {
    INSTANCE;

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1; Calendar starts the week on Sunday.
     */
    private static final String[] WEEK_ZH = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today's weekday in the device's time zone, for example 星期一.
     */
    public String getWeekZH() {
        return WEEK_ZH[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
