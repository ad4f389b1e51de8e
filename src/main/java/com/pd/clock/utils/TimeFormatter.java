package com.pd.clock.utils;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Always HH:mm:ss, hours not wrapped at 24. For example 1500 gives "00:25:00" and 3725 gives
     * "01:02:05".
     */
    public static String secToTimeLong(long sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }
}
