/*
 * Tests CountDownTimer2's ticks, pause and resume, finish and cancel on the main looper's clock,
 * with Choreographer frames paused.
 */
package com.pd.clock.module_focus.timer;

import android.os.Looper;

import com.pd.clock.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CountDownTimer2Test {

    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pausedTimeIsNotCountedAndCancelEndsIt() {
        // Views left by earlier tests may still ask for frames; paused frames leave the clock to this test.
        ShadowChoreographer.setPaused(true);
        CountDownTimer2 timer = new CountDownTimer2(10_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishes++;
            }
        }.start();
        idle(3_500);
        // Ticks come at start and then each second, at 0, 1000, 2000 and 3000 ms, giving 10000
        // down to 7000; 3500 ms has no tick yet.
        assertEquals(Arrays.asList(10_000L, 9_000L, 8_000L, 7_000L), ticks);

        // Calling pause twice and then resume twice behaves like one call each, as the assertions
        // below show.
        timer.pause();
        timer.pause();
        idle(60_000);
        assertEquals(4, ticks.size());
        timer.resume();
        timer.resume();
        idle(0);
        // Paused at 3500 ms, 6500 ms remained, and resume ticks at once with that value.
        assertEquals(6_500L, (long) ticks.get(4));
        idle(6_499);
        assertEquals(0, finishes);
        // The last tick has 500 ms left and one more millisecond finishes, so the 60 s pause was
        // not counted.
        assertEquals(500L, (long) ticks.get(ticks.size() - 1));
        idle(1);
        assertEquals(1, finishes);

        timer.start();
        idle(2_000);
        timer.cancel();
        // resume after cancel does not restart it: no new ticks, and finishes stays 1.
        timer.resume();
        int count = ticks.size();
        idle(20_000);
        assertEquals(count, ticks.size());
        assertEquals(1, finishes);
    }
}
