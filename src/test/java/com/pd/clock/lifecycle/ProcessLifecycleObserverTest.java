/*
 * Tests when coming back to the app opens FetchADActivity. The first test goes through the real
 * process lifecycle. The second calls the app's own ProcessLifecycleObserver directly and shortens
 * the time away by moving its private lastTime back instead of waiting. Before each test, setUp
 * turns the ad switch on, clears the full-video flag and initialises the third-party SDKs.
 * adStarted empties the queue of started activities, so each check sees only what started since
 * the one before.
 */
package com.pd.clock.lifecycle;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pd.clock.base.BaseApp;
import com.pd.clock.sp.SPManager;
import com.pd.clock.splash.pages.FetchADActivity;
import com.pd.clock.utils.Utils;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import kotlin.Lazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ProcessLifecycleObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SPManager.INSTANCE.setADSwitch(true);
        BaseApp.Companion.setFullVideoIng(false);
        Utils.init3rdSdk(app);
    }

    private boolean adStarted() {
        boolean ad = false;
        // Reads until the queue is empty, so the next call sees only later starts; the result is
        // true if any of them was the ad screen.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            ad |= FetchADActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return ad;
    }

    @Test
    public void returnAfterIntervalShowsSplashAdThatCloses() throws Exception {
        Robolectric.buildActivity(ClockMainActivity.class).setup();
        // ProcessLifecycleOwner is one for the JVM, where earlier tests' activities still count as
        // started, so it is moved here as the process goes to the background and comes back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Drains starts left over from setup so the assertion below concerns only the return.
        adStarted();
        // Real time passes because the observer measures time away by the clock; the second test
        // shows that 6000 ms away brings the ad and 5000 ms does not.
        Thread.sleep(6000);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FetchADActivity.class.getName(), intent.getComponent().getClassName());
        FetchADActivity ad = Robolectric.buildActivity(FetchADActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper runs its posted work, the ad screen has finished itself.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adOnlyAfterMoreThanIntervalAwayAndNeverOverListedScreens() throws Exception {
        // BaseApp keeps the observer behind a Kotlin lazy delegate, so this private field is read
        // to reach the app's own instance rather than a new one.
        Field lazy = BaseApp.class.getDeclaredField("lifecycleObserver$delegate");
        lazy.setAccessible(true);
        ProcessLifecycleObserver observer = (ProcessLifecycleObserver) ((Lazy<?>) lazy.get(app)).getValue();
        Field lastTime = ProcessLifecycleObserver.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        observer.onStop(ProcessLifecycleOwner.get());
        observer.onStart(ProcessLifecycleOwner.get()); // the launch itself, or back at once
        assertFalse(adStarted());

        // Only the fully qualified ClockMainActivity row expects the ad. The short name, the
        // splash screen, FullVideoActivity and null do not, and 5000 ms is too short even over
        // ClockMainActivity.
        String[] screens = {"ClockMainActivity", "com.pd.module_clock.clock_main.ClockMainActivity",
                "com.pd.clock.splash.pages.SplashActivity", "FullVideoActivity", null};
        long[] away = {5000, 6000, 6000, 6000, 6000};
        boolean[] shown = {false, true, false, false, false};
        for (int i = 0; i < screens.length; i++) {
            observer.setNowShowActivityName(screens[i]);
            observer.onStop(ProcessLifecycleOwner.get());
            // Subtracting away[i] makes the next onStart see that many milliseconds away, with no
            // waiting.
            lastTime.setLong(observer, lastTime.getLong(observer) - away[i]);
            observer.onStart(ProcessLifecycleOwner.get());
            // The screen name is the assertion message, so a failure names its row.
            assertEquals(screens[i], shown[i], adStarted());
        }
    }
}
