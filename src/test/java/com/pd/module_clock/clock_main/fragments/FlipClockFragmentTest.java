/*
 * Checks that the flip clock faces carry digits over from 59 on the next tick. Each case presets
 * the cards' shown numbers and fires one tick. That tick is one second on the TestScheduler for
 * the six-card face and a TIME_TICK broadcast for the four- and two-card faces. The case then runs
 * three seconds of main-looper time and reads the cards back as a space-separated string.
 */
package com.pd.module_clock.clock_main.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pd.clock.Await;
import com.pd.clock.event.clock.Hour24Event;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pengyeah.card3d.NumCardView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FlipClockFragmentTest {
    /**
     * Card ids in display order; index i in flip's arguments sets and reads card i.
     */
    private static final int[] CARDS = {R.id.ncv_0, R.id.ncv_1, R.id.ncv_2, R.id.ncv_3, R.id.ncv_4, R.id.ncv_5};
    /**
     * Installed as the computation scheduler, so advanceTimeBy here drives the six-card face's
     * seconds.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static View face(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockMainActivity.class).putExtra("key_clock_type", type);
        return Robolectric.buildActivity(ClockMainActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fl_acm_container).requireView();
    }

    private static NumCardView card(View face, int i) {
        return face.findViewById(CARDS[i]);
    }

    /**
     * Only the first shown.length cards are set and read, so the same helper serves faces with
     * six, four or two cards.
     */
    private static String flip(View face, Runnable tick, int... shown) {
        for (int i = 0; i < shown.length; i++) card(face, i).setCurShowNum(shown[i]);
        tick.run();
        // idleFor runs main-looper tasks due in the next three seconds, so work posted with a
        // delay is done before the cards are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StringBuilder now = new StringBuilder();
        for (int i = 0; i < shown.length; i++) now.append(card(face, i).getCurShowNum()).append(' ');
        return now.toString().trim();
    }

    @Test
    public void flipClocksCarryFrom59() throws Exception {
        SPManager.INSTANCE.set24Hour(true);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        View flip = face(3);
        // Sets a sentinel 9 in the first card; the wait ends once the first tick has replaced it
        // with the real hour digit.
        card(flip, 0).setCurShowNum(9);
        Await.until(() -> { // the first tick draws the time
            clock.triggerActions();
            return card(flip, 0).getCurShowNum() != 9;
        });
        Runnable second = () -> clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // In 24-hour mode 12:59:59 becomes 13:00:00, 22:59:59 becomes 23:00:00 and 23:59:59 wraps
        // to 00:00:00.
        assertEquals("1 3 0 0 0 0", flip(flip, second, 1, 2, 5, 9, 5, 9));
        assertEquals("2 3 0 0 0 0", flip(flip, second, 2, 2, 5, 9, 5, 9));
        assertEquals("0 0 0 0 0 0", flip(flip, second, 2, 3, 5, 9, 5, 9));
        // After the event switches to 12-hour mode, 12:59:59 becomes 01:00:00.
        EventBus.getDefault().post(Hour24Event.newInstance(false));
        assertEquals("0 1 0 0 0 0", flip(flip, second, 1, 2, 5, 9, 5, 9));

        Runnable minute = () -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Face 4 has four cards and rolls 23:59 over to 00:00 on a minute broadcast; face 5 holds
        // two-digit values per card, 23 and 59, and wraps to 0 0.
        assertEquals("0 0 0 0", flip(face(4), minute, 2, 3, 5, 9));
        assertEquals("0 0", flip(face(5), minute, 23, 59));
    }
}
