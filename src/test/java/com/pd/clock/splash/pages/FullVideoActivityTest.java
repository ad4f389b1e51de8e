/*
 * Checks that FullVideoActivity marks a full-screen video as in progress while it is open and
 * finishes once the ad load reports no ad. The mark must be cleared when the activity is
 * destroyed. The third-party SDKs are initialised first and the flag is reset, so its change can
 * be seen.
 */
package com.pd.clock.splash.pages;

import android.os.Looper;

import com.pd.clock.base.BaseApp;
import com.pd.clock.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FullVideoActivityTest {

    @Test
    public void loadsVideoAdAndClosesWhenItReportsNoAd() {
        Utils.init3rdSdk(RuntimeEnvironment.getApplication());
        BaseApp.Companion.setFullVideoIng(false);
        ActivityController<FullVideoActivity> screen = Robolectric.buildActivity(FullVideoActivity.class).setup();
        assertTrue(BaseApp.Companion.isFullVideoIng());
        // Idling lets the no-ad result arrive and finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // The flag is checked only after the lifecycle has been driven through to destroy.
        screen.pause().stop().destroy();
        assertFalse(BaseApp.Companion.isFullVideoIng());
    }
}
