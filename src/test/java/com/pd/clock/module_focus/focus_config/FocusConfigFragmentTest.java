/*
 * Tests the focus flow from the main screen's focus sheet through FocusingActivity to
 * FocusResultActivity, once for a countdown session and once for a count-up one. idle moves the
 * main looper's clock forward. The count-up test also swaps RxJava's computation scheduler for a
 * TestScheduler, so those timers move only when told, and tearDown resets RxJava's plugins so the
 * swap does not reach other tests. Ticks of the progress view are counted through its log lines.
 */
package com.pd.clock.module_focus.focus_config;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.module_focus.R;
import com.pd.clock.module_focus.focus_result.FocusResultActivity;
import com.pd.clock.module_focus.focusing.FocusingActivity;
import com.pd.clock.module_focus.widgets.FocusProgressView;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FocusConfigFragmentTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Runs main-looper tasks due within the span, moving Robolectric's clock forward by it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the focus sheet from the main screen's bottom menu and returns its view. */
    static View openSheet() {
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class).setup().get();
        main.findViewById(R.id.bm_focus).performClick();
        // Lets the fragment transaction run so the sheet can be found by its tag.
        idle(100);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("focus")).getView();
    }

    @Test
    public void countdownSessionEndsOnResultScreenThatSharesAndRings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View sheet = openSheet();
        SeekBar bar = sheet.findViewById(R.id.sb_vms);
        // The seek bar's range is 5 to 180.
        assertEquals(5, bar.getMin());
        assertEquals(180, bar.getMax());
        // The 60 preset shows as 60 in the sheet's first countdown text.
        sheet.findViewById(R.id.rl_vms_60).performClick();
        assertEquals("60", ((TextView) sheet.findViewById(R.id.tv_ffc_cd_1)).getText().toString());
        sheet.findViewById(R.id.btn_ffc_start).performClick();

        Intent focusing = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusingActivity.class.getName(), focusing.getComponent().getClassName());
        FocusingActivity activity = Robolectric.buildActivity(FocusingActivity.class, focusing).setup().get();
        // The ring draws before a session starts it too.
        new FocusProgressView(app).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.iv_af_music).performClick();
        idle(100);
        DialogFragment music = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("music");
        assertNotNull(music);
        music.dismiss();

        idle(10_000);
        activity.findViewById(R.id.btn_af_pause).performClick();
        idle(90_000);
        activity.findViewById(R.id.btn_af_resume).performClick();
        // After 10 s running and 90 s paused, this span ends the session, and it has started the
        // result screen checked next.
        idle(60 * 60_000);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusResultActivity.class.getName(), result.getComponent().getClassName());

        // The end sound is switched on before the result screen is built, so it loads its sound
        // when created; it is switched back off at the end.
        SPManager.INSTANCE.setFocusEndSound(true);
        List<Object> sources = new ArrayList<>();
        // Each data source given to a MediaPlayer passes through this provider, so sources records
        // every sound loaded, each reported as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        FocusResultActivity resultActivity = Robolectric.buildActivity(FocusResultActivity.class, result).setup().get();
        assertEquals(TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"),
                ((TextView) resultActivity.findViewById(R.id.tv_afr_date)).getText().toString());
        assertEquals("刚刚专注了不足1分钟", ((TextView) resultActivity.findViewById(R.id.tv_afr_focus)).getText().toString());
        // The result screen loaded exactly one sound.
        assertEquals(1, sources.size());
        // mMediaPlayer is private, so reflection reads it to check that it is playing.
        Field player = FocusResultActivity.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(resultActivity)).isPlaying());

        // FileProvider keeps its roots statically; this JVM runs many apps, each with its own dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With the cache cleared, FileProvider builds its roots again from this app's dirs when
        // the share asks for a URI.
        resultActivity.findViewById(R.id.btn_afr_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pd.clock.fileprovider", uri.getAuthority());
        // The shared file sits in the external cache dir under the URI's last segment and is not
        // empty.
        assertTrue(new File(resultActivity.getExternalCacheDir(), uri.getLastPathSegment()).length() > 0);
        SPManager.INSTANCE.setFocusEndSound(false);
    }

    private static long ticks() {
        // Counts the progress view's log lines that start with onTick.
        return ShadowLog.getLogsForTag("FocusProgressView").stream().filter(l -> l.msg.startsWith("onTick")).count();
    }

    @Test
    public void countUpSwitchStartsAForwardSessionThatCancelsToTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets clock, so the session's intervals
        // advance only through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        View sheet = openSheet();
        sheet.findViewById(R.id.sw_ffc).performClick();
        // Count-up hides the countdown block and shows the forward marker.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.rl_ffc_cd).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_ffc_forward).getVisibility());
        sheet.findViewById(R.id.btn_ffc_start).performClick();

        Intent focusing = shadowOf(app).getNextStartedActivity();
        // The switch's state reaches FocusingActivity as this extra.
        assertTrue(focusing.getBooleanExtra("key_focus_config_forward", false));
        ActivityController<FocusingActivity> session = Robolectric.buildActivity(FocusingActivity.class, focusing).setup();
        FocusingActivity activity = session.get();
        activity.findViewById(R.id.btn_af_pause).performClick();
        // While paused, the pause button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_af_pause).getVisibility());
        activity.findViewById(R.id.btn_af_resume).performClick();
        activity.findViewById(R.id.btn_af_pause).performClick();
        // Cancelling while paused still finishes the session and opens the result screen.
        activity.findViewById(R.id.btn_af_cancel).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
        assertEquals(FocusResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A running session, count-up or countdown, stops ticking once its screen is destroyed.
        session.pause().stop().destroy();
        for (boolean forward : new boolean[]{true, false}) {
            // The copied intent keeps the session's other extras and changes only the direction.
            Robolectric.buildActivity(FocusingActivity.class, new Intent(focusing).putExtra("key_focus_config_forward", forward))
                    .setup().pause().stop().destroy();
            long before = ticks();
            // Both clocks move three seconds, RxJava's and the main looper's, so an unchanged
            // count means no tick came after destroy.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            idle(3000);
            assertEquals(before, ticks());
        }
    }
}
