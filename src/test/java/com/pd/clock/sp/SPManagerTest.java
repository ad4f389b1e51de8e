/*
 * Checks SPManager's values on a fresh install. Each setter must write its value under the
 * expected key in the expected SPUtils file. The values are then read back through SPManager. Five
 * preference files are cleared before and after each test, so writes from other tests cannot
 * change the defaults seen here.
 */
package com.pd.clock.sp;

import com.blankj.utilcode.util.SPUtils;
import com.pd.clock.host.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SPManagerTest {

    /** SPUtils keeps its files for the whole JVM, so they are emptied as on a fresh install. */
    @Before
    @After
    public void emptyFiles() {
        // A file missing from this list keeps its values across tests.
        for (String name : new String[]{"sp_settings", "sp_clock_skin", "SP_AD", "SP_FOREGROUND", "SP_FANCY_DAYS"}) {
            // clear(true) commits synchronously, so the files are empty before the first read.
            SPUtils.getInstance(name).clear(true);
        }
    }

    private static SPUtils file(String name) {
        return SPUtils.getInstance(name);
    }

    @Test
    public void freshInstallDefaultsAndStoredValuesInTheirFiles() {
        SPManager sp = SPManager.INSTANCE;
        // Defaults: clock type 500, empty skin paths, a built-in quotation that is shown, a
        // fetch-ad time of 180, and the listed flags false.
        assertEquals(500, sp.getClockType());
        assertEquals("", sp.getSkinUrl());
        assertEquals("", sp.getPreviewSkin());
        assertEquals("月圆缺，水满溢，只有懂得知足，才是富足", sp.getQuotation());
        assertTrue(sp.getQuotationShow());
        assertEquals(180L, sp.getFetchADTime());
        assertFalse(sp.is24Hour() || sp.focusEndSound() || sp.isHideSecPointer() || sp.getAgreePolicy()
                || sp.getADSwitch() || sp.getIsPermissionDialog() || sp.getLocationPermissionDenied()
                || sp.getFancyDaysEditState());

        sp.setClockType(503);
        sp.setSkinUrl("bg.png");
        sp.setPreviewSkin("pre.png");
        sp.setQuotation("q");
        sp.setQuotationShow(false);
        sp.set24Hour(true);
        sp.setFocusEndSound(true);
        sp.setHideSecPointer(true);
        sp.setAgreePolicy(true);
        sp.setADSwitch(true);
        sp.setIsPermissionDialog(true);
        sp.setFetchADTime(30);
        sp.setLocationPermissionDenied(true);
        sp.setFancyDaysEditState(true);
        // Values are read straight from the files by key, so a renamed key or a moved file fails
        // here even when SPManager still reads its own writes back.
        assertEquals(503, file("sp_clock_skin").getInt("key_clock", 0));
        assertEquals("bg.png", file("sp_clock_skin").getString("key_clock_skin", null));
        assertEquals("pre.png", file("sp_clock_skin").getString("key_preview_skin", null));
        SPUtils settings = file("sp_settings");
        assertEquals("q", settings.getString("key_quotation", null));
        assertFalse(settings.getBoolean("key_show_quotation", true));
        for (String key : new String[]{"key_24hours", "key_notice_sound", "key_hide_sec_pointer", "key_policy_agreed",
                "is_permisssion_dialog", "key_denied_location_permission"}) {
            assertTrue(key, settings.getBoolean(key, false));
        }
        assertTrue(file("SP_AD").getBoolean("key_ad_switch", false));
        // The fetch-ad time is stored as a long in its own file.
        assertEquals(30L, file("SP_FOREGROUND").getLong("key_fetch_ad_time", 0));
        assertTrue(file("SP_FANCY_DAYS").getBoolean("KEY_FANCY_DAYS_EDIT_STATE", false));
        // Reading back through SPManager confirms the getters use the same keys as the setters.
        assertEquals(503, sp.getClockType());
        assertFalse(sp.getQuotationShow());
        assertEquals(30L, sp.getFetchADTime());
    }
}
