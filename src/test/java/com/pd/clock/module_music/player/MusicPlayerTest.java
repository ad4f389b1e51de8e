/*
 * Plays white-noise tracks through the MusicPlayer singleton, which reaches StarrySky, while
 * Robolectric's media player shadow serves each source. A progress listener records each reported
 * duration, and the now-playing song is read from StarrySky to see which track is active. The
 * checks follow a fixed order: two different noises, then a pause. A repeat request for the paused
 * noise must not restart it, a stop must clear the now-playing song, and the same noise must start
 * again after the stop.
 */
package com.pd.clock.module_music.player;

import android.os.Looper;

import com.lzx.starrysky.StarrySky;
import com.pd.clock.base.BaseApp;
import com.pd.clock.module_music.enums.WhiteNoiseEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void whiteNoisePlaysFromAssetsPausesResumesAndStops() {
        ((BaseApp) RuntimeEnvironment.getApplication()).initMediaPlayer();
        // Each source reports a 60 000 ms duration and prepares with no delay, so the last
        // progress callback must carry 60 000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<Long> progress = new ArrayList<>();
        // The listener is registered under the tag "test" and removed by that tag at the end, so
        // it does not outlive the test.
        StarrySky.with().setOnPlayProgressListener((position, duration) -> progress.add(duration), "test");
        MusicPlayer player = MusicPlayer.INSTANCE;

        // Two different noises in a row: the second is a change whatever played before.
        player.play(WhiteNoiseEnum.WHITE_NOISE_0_RAIN);
        player.play(WhiteNoiseEnum.WHITE_NOISE_1_SEA);
        // A second of main-looper time lets preparation and the first progress callbacks run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        // The companion's own song-info object is expected as the now-playing item, not an equal
        // copy.
        assertSame(MusicPlayer.Companion.whiteNoise02Sea, StarrySky.with().getNowPlayingSongInfo());
        assertEquals(Long.valueOf(60_000), progress.get(progress.size() - 1));

        // Asking for the same noise again does not restart it, so it stays paused.
        player.pause();
        player.play(WhiteNoiseEnum.WHITE_NOISE_1_SEA);
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());

        player.stop();
        assertFalse(player.isPlaying());
        assertNull(StarrySky.with().getNowPlayingSongInfo());
        // After a stop the same noise plays again.
        player.play(WhiteNoiseEnum.WHITE_NOISE_1_SEA);
        assertTrue(player.isPlaying());
        player.stop();
        StarrySky.with().removePlayerEventListener("test");
    }
}
