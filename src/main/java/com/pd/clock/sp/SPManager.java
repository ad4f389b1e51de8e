/*
 * Wraps persistent key-value settings behind one enum instance, so any caller reaches them as
 * SPManager.INSTANCE. Each getter and setter opens the SPUtils store named by a file constant and
 * reads or writes one key there. The getter supplies the default that applies until the setter has
 * run. Values are split across separate stores for general settings, clock skin, the ad switch,
 * fetch-ad timing and fancy days, and a getter finds a value only if it uses the same store and
 * key as its setter.
 */
package com.pd.clock.sp;

import com.blankj.utilcode.util.SPUtils;

public enum SPManager {
    /**
     * An enum gives a single instance, which the JVM creates on first use.
     */
    INSTANCE;

    /**
     * These string values are what is persisted on the device, so changing one orphans any values
     * saved under the old name.
     */
    private class Constants {
        public static final String SP_SETTINGS = "sp_settings";
        public static final String KEY_24HOURS = "key_24hours";
        public static final String KEY_NOTICE_SOUND = "key_notice_sound";
        public static final String KEY_HIDE_SEC_POINTER = "key_hide_sec_pointer";
        /**
         * The constant names differ from their stored values (key_clock, key_clock_skin); the code
         * refers to the names, while storage uses the values.
         */
        public static final String KEY_CLOCK_TYPE = "key_clock";
        public static final String KEY_SKIN_TYPE = "key_clock_skin";
        public static final String SP_CLOCK_SKIN = "sp_clock_skin";
        public static final String KEY_QUOTATION = "key_quotation";
        public static final String KEY_PREVIEW_SKIN = "key_preview_skin";
        public static final String KEY_POLICY_AGREED = "key_policy_agreed";
        public static final String KEY_SHOW_QUOTATION = "key_show_quotation";
        public static final String SP_AD = "SP_AD";
        public static final String KEY_AD_SWITCH = "key_ad_switch";
        public static final String SP_FOREGROUND = "SP_FOREGROUND";
        public static final String KEY_FETCH_AD_TIME = "key_fetch_ad_time";
        public static final String KEY_DENIED_LOCATION_PERMISSION = "key_denied_location_permission";
        public static final String SP_FANCY_DAYS = "SP_FANCY_DAYS";
        public static final String KEY_FANCY_DAYS_EDIT_STATE = "KEY_FANCY_DAYS_EDIT_STATE";
    }

    public boolean is24Hour() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_24HOURS, false);
    }

    public void set24Hour(boolean is24Hours) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_24HOURS, is24Hours);
    }

    public boolean focusEndSound() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_NOTICE_SOUND, false);
    }

    public void setFocusEndSound(boolean on) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_NOTICE_SOUND, on);
    }

    public boolean isHideSecPointer() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_HIDE_SEC_POINTER, false);
    }

    public void setHideSecPointer(boolean isHide) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_HIDE_SEC_POINTER, isHide);
    }

    public int getClockType() {
        // Returns 500 until setClockType has been called.
        return SPUtils.getInstance(Constants.SP_CLOCK_SKIN).getInt(Constants.KEY_CLOCK_TYPE, 500);
    }

    public void setClockType(int clockType) {
        SPUtils.getInstance(Constants.SP_CLOCK_SKIN).put(Constants.KEY_CLOCK_TYPE, clockType);
    }

    public String getSkinUrl() {
        // Returns an empty string until setSkinUrl runs.
        return SPUtils.getInstance(Constants.SP_CLOCK_SKIN).getString(Constants.KEY_SKIN_TYPE, "");
    }

    public void setSkinUrl(String url) {
        SPUtils.getInstance(Constants.SP_CLOCK_SKIN).put(Constants.KEY_SKIN_TYPE, url);
    }

    public String getQuotation() {
        // The fixed quotation below is returned until setQuotation saves one.
        return SPUtils.getInstance(Constants.SP_SETTINGS).getString(Constants.KEY_QUOTATION,
                "月圆缺，水满溢，只有懂得知足，才是富足");
    }

    public void setQuotation(String quotation) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_QUOTATION, quotation);
    }

    public void setQuotationShow(boolean isShow) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_SHOW_QUOTATION, isShow);
    }

    public boolean getQuotationShow() {
        // Defaults to true, so the quotation shows until it is switched off; every other boolean
        // in this class defaults to false.
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_SHOW_QUOTATION, true);
    }

    public void setPreviewSkin(String url) {
        SPUtils.getInstance(Constants.SP_CLOCK_SKIN).put(Constants.KEY_PREVIEW_SKIN, url);
    }

    public String getPreviewSkin() {
        // Calls the getString overload without a default, so the result for a missing key comes
        // from SPUtils rather than from this class.
        return SPUtils.getInstance(Constants.SP_CLOCK_SKIN).getString(Constants.KEY_PREVIEW_SKIN);
    }

    public void setAgreePolicy(boolean isAgreePrivacy) {
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_POLICY_AGREED, isAgreePrivacy);
    }

    /**
     * Reads false until setAgreePolicy(true) has run.
     */
    public boolean getAgreePolicy() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_POLICY_AGREED, false);
    }

    /**
     * 广告开关
     *
     * @param isOpen 广告是否开启
     */
    public void setADSwitch(boolean isOpen) {
        SPUtils.getInstance(Constants.SP_AD).put(Constants.KEY_AD_SWITCH, isOpen);
    }

    /**
     * 广告开关
     *
     * @return 广告是否开启
     */
    public boolean getADSwitch() {
        // Ads count as off until setADSwitch(true) has been saved.
        return SPUtils
                .getInstance(Constants.SP_AD)
                .getBoolean(Constants.KEY_AD_SWITCH, false);
    }

    /**
     * The key spelling must stay as is, or values stored earlier are no longer found.
     */
    public boolean getIsPermissionDialog() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean("is_permisssion_dialog", false);
    }

    public void setIsPermissionDialog(boolean isShow) {
        // Writes the same literal key that getIsPermissionDialog reads, so the two must change
        // together.
        SPUtils.getInstance(Constants.SP_SETTINGS).put("is_permisssion_dialog", isShow);
    }

    /**
     * 设置获取 AD 的时间
     */
    public void setFetchADTime(long seconds) {
        // Stored in the foreground store, not the settings store, and written by FetchADJobService
        // after each successful fetch.
        SPUtils.getInstance(Constants.SP_FOREGROUND).put(Constants.KEY_FETCH_AD_TIME, seconds);
    }

    /**
     * 获取获取 AD 的时间，默认 180
     */
    public long getFetchADTime() {
        // Returns 180 until a fetched value has been saved.
        return SPUtils.getInstance(Constants.SP_FOREGROUND).getLong(Constants.KEY_FETCH_AD_TIME, 180L);
    }

    /**
     * 设置定位权限是否被拒绝
     */
    public void setLocationPermissionDenied(boolean isDenied) {
        // Defaults to false, so a denial is assumed only after this setter has stored true.
        SPUtils.getInstance(Constants.SP_SETTINGS).put(Constants.KEY_DENIED_LOCATION_PERMISSION, isDenied);
    }

    /**
     * 获取定位权限是否拒绝
     */
    public boolean getLocationPermissionDenied() {
        return SPUtils.getInstance(Constants.SP_SETTINGS).getBoolean(Constants.KEY_DENIED_LOCATION_PERMISSION, false);
    }


    //=============fancy days=============
    public void setFancyDaysEditState(boolean b) {
        // Kept in its own store, apart from the general settings.
        SPUtils.getInstance(Constants.SP_FANCY_DAYS).put(Constants.KEY_FANCY_DAYS_EDIT_STATE, b);
    }

    public boolean getFancyDaysEditState() {
        // Returns false until an edit state has been saved.
        return SPUtils.getInstance(Constants.SP_FANCY_DAYS).getBoolean(Constants.KEY_FANCY_DAYS_EDIT_STATE, false);
    }
}
