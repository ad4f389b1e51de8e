/*
 * Holds shared numeric defaults and the mode codes for the date picker.
 */
package com.dorvalia.datepicker;

public class BasicConstant {

    // 默认倒计时时间
    public static int DEFAULT_COUNT_DOWN_TIME = 1800;

    /**
     * Each code is derived from DATE_PICK_STRING, so with -1 they come to 1, 2, 3, 4 and 5. The
     * fields are not final, so reassigning it later leaves the derived codes unchanged.
     */
    public static class Define
    {
        public static int DATE_PICK_STRING = -1;
        public static int DATE_PICK_YEAR_DATE = DATE_PICK_STRING + 2;
        public static int DATE_PICK_DATE_TIME = DATE_PICK_STRING + 3;
        public static int DATE_PICK_TIME = DATE_PICK_STRING + 4;
        public static int DATE_PICK_YEAR_MONTH = DATE_PICK_STRING + 5;
        public static int DATE_PICK_YEAR_WEEK = DATE_PICK_STRING + 6;
    }
}
