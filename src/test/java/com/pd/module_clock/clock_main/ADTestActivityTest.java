/*
 * Checks that the ad test screen asks for a banner only while the ads switch is on. The helper
 * runs the whole path: it sets the switch, launches the screen the way actionStart does, lets the
 * main looper run and reads the screen's log. An error reply with code -1 counts as the sign that
 * a request went out.
 */
package com.pd.module_clock.clock_main;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dtbus.ggs.KGSManager;
import com.pd.clock.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ADTestActivityTest {

    /**
     * ShadowLog is cleared first, so a reply logged during an earlier call cannot count for this
     * one.
     */
    private boolean bannerAnswered(boolean adsOn) {
        Application app = RuntimeEnvironment.getApplication();
        KGSManager.Companion.setKGStatus(adsOn);
        ShadowLog.clear();
        // actionStart only records an intent in the shadow application; the next line turns that
        // intent into a running screen.
        ADTestActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get());
        ADTestActivity screen = Robolectric.buildActivity(ADTestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertNotNull(screen.findViewById(com.pd.module_clock.R.id.rl_dss_banner));
        shadowOf(Looper.getMainLooper()).idle();
        // Only messages that start with onError: -1 count; other lines under the same tag are
        // ignored.
        return ShadowLog.getLogsForTag("ADTestActivity").stream().anyMatch(l -> l.msg.startsWith("onError: -1"));
    }

    @Test
    public void withAdsOnTheBannerIsRequestedIntoItsContainer() {
        Utils.init3rdSdk(RuntimeEnvironment.getApplication());
        try {
            assertTrue(bannerAnswered(true));
            assertEquals(false, bannerAnswered(false));
        } finally {
            // Puts the switch back to off even when an assertion fails, so later tests do not
            // start with ads on.
            KGSManager.Companion.setKGStatus(false);
        }
    }
}
