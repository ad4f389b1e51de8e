package com.pd.clock.module_focus.focus_config;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pd.clock.module_focus.R;
import com.pd.clock.module_focus.focus_result.FocusResultActivity;
import com.pd.clock.module_focus.focusing.FocusingActivity;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusConfigFragmentTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void focusSessionFromBottomMenuToSharedResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class).setup().get();
        main.findViewById(R.id.bm_focus).performClick();
        idle(100);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("focus");
        SeekBar bar = sheet.getView().findViewById(R.id.sb_vms);
        assertEquals(5, bar.getMin());
        assertEquals(180, bar.getMax());
        sheet.getView().findViewById(R.id.rl_vms_60).performClick();
        assertEquals("60", ((TextView) sheet.getView().findViewById(R.id.tv_ffc_cd_1)).getText().toString());
        sheet.getView().findViewById(R.id.btn_ffc_start).performClick();

        Intent focusing = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusingActivity.class.getName(), focusing.getComponent().getClassName());
        FocusingActivity activity = Robolectric.buildActivity(FocusingActivity.class, focusing).setup().get();
        activity.findViewById(R.id.iv_af_music).performClick();
        idle(100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("music"));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("music")).dismiss();

        idle(10_000);
        activity.findViewById(R.id.btn_af_pause).performClick();
        idle(90_000);
        activity.findViewById(R.id.btn_af_resume).performClick();
        idle(60 * 60_000);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusResultActivity.class.getName(), result.getComponent().getClassName());

        SPManager.INSTANCE.setFocusEndSound(true);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        FocusResultActivity resultActivity = Robolectric.buildActivity(FocusResultActivity.class, result).setup().get();
        assertEquals("61分钟", ((TextView) resultActivity.findViewById(R.id.tv_afr_left_1)).getText().toString());
        assertEquals("1分钟", ((TextView) resultActivity.findViewById(R.id.tv_afr_right_1)).getText().toString());
        assertEquals(1, played.size());
        Field player = FocusResultActivity.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertTrue(((android.media.MediaPlayer) player.get(resultActivity)).isPlaying());

        resultActivity.findViewById(R.id.btn_afr_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pd.clock.fileprovider", uri.getAuthority());
    }
}
