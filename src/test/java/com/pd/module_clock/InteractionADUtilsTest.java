/*
 * Checks that a failing half-screen interstitial request, made once for each of two pages after
 * the third-party SDKs are set up, yields one matching analytics event in total, while the error
 * tag logs once per request.
 */
package com.pd.module_clock;

import android.app.Activity;
import android.os.Looper;

import com.pd.clock.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class InteractionADUtilsTest {

    @Test
    public void failedAdRecordsThePagesEventAndLogsForEveryPage() {
        Utils.init3rdSdk(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calls share the activity and the position; only the page name differs between them.
        InteractionADUtils.INSTANCE.showHalfInteraction(activity, "TimeActivity", "pos");
        InteractionADUtils.INSTANCE.showHalfInteraction(activity, "OtherActivity", "pos");
        // Idling the main looper runs whatever the two requests posted to it, so their log lines
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMPostUtils")) {
            if (item.msg.contains("chaping")) {
                events.add(item.msg);
            }
        }
        // Exactly one matching event over both requests: the collected list must print as a
        // one-element list.
        assertEquals("[onEvent: timer_halfscreen_chaping_pullfailed]", events.toString());
        // The error tag, by contrast, gets one entry per request.
        assertEquals(2, ShadowLog.getLogsForTag("FullVideoError").size());
    }
}
