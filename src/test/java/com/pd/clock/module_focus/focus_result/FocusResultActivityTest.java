/*
 * Checks the texts FocusResultActivity derives from a FocusResultEntity passed in its intent. show
 * builds the screen for the given focus and pause seconds and returns four texts: the summary, the
 * left and right minute texts, and the time range. The end sound is switched off, so no
 * MediaPlayer source is expected.
 */
package com.pd.clock.module_focus.focus_result;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.module_focus.R;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;
import com.pd.clock.sp.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FocusResultActivityTest {

    /**
     * startTs is fixed so the range text is predictable; endTs adds secs, so 600 s ends 600,000 ms
     * later.
     */
    private static String[] show(long secs, long pauseSecs) {
        FocusResultEntity entity = new FocusResultEntity();
        entity.startTs = 1_700_000_000_000L;
        entity.endTs = entity.startTs + secs * 1000;
        entity.secs = secs;
        entity.pauseSecs = pauseSecs;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusResultActivity.class)
                .putExtra("key_focus_result_entity", entity);
        FocusResultActivity activity = Robolectric.buildActivity(FocusResultActivity.class, intent).setup().get();
        return new String[]{((TextView) activity.findViewById(R.id.tv_afr_focus)).getText().toString(),
                ((TextView) activity.findViewById(R.id.tv_afr_left_1)).getText().toString(),
                ((TextView) activity.findViewById(R.id.tv_afr_right_1)).getText().toString(),
                ((TextView) activity.findViewById(R.id.tv_afr_time)).getText().toString()};
    }

    @Test
    public void minuteTextsTruncateAndShowUnderOneOrZero() {
        SPManager.INSTANCE.setFocusEndSound(false);
        List<Object> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // 59 s shows the under-one-minute text, while a pause of exactly 0 shows as 0 instead.
        String[] texts = show(59, 0);
        assertEquals("刚刚专注了不足1分钟", texts[0]);
        assertEquals("不足1分钟", texts[1]);
        assertEquals("0分钟", texts[2]);
        // 119 s truncates to 1 on the left rather than rounding to 2; 45 s of pause is under one
        // minute.
        texts = show(119, 45);
        assertEquals("1分钟", texts[1]);
        assertEquals("不足1分钟", texts[2]);
        // 600 s is 10 whole minutes; 130 s of pause truncates to 2.
        texts = show(600, 130);
        assertEquals("刚刚专注了10分钟", texts[0]);
        assertEquals("2分钟", texts[2]);
        // Start and end are each formatted as HH:mm and joined by a tilde.
        assertEquals(TimeUtils.millis2String(1_700_000_000_000L, "HH:mm") + "~"
                + TimeUtils.millis2String(1_700_000_600_000L, "HH:mm"), texts[3]);
        // no end sound when it is switched off
        assertTrue(sources.isEmpty());
    }
}
