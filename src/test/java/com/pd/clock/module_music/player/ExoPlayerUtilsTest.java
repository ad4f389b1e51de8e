/*
 * Drives the shared ExoPlayerUtils singleton through one track's life under Robolectric. It
 * releases to an idle state, loads a sea noise without repeat and waits for ready, then pauses,
 * turns repeat on and resumes. It then loads a second track on the same player and stops. The
 * steps share the singleton's state, so their order matters: release comes first so no earlier
 * player is left behind, and stop is checked last because it drops the player.
 */
package com.pd.clock.module_music.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.pd.clock.Await;
import com.pd.clock.module_music.enums.WhiteNoiseEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(AppTestRunner.class)
public class ExoPlayerUtilsTest {

    @Test
    public void playerStatesRepeatModesAndReuse() throws Exception {
        ExoPlayerUtils exo = ExoPlayerUtils.INSTANCE;
        exo.release();
        // Status 4 equals Media3's Player.STATE_ENDED, so a released helper reports ended rather
        // than idle.
        assertEquals(Integer.valueOf(4), exo.getPlayStatue());
        assertFalse(exo.isPlayIng() || exo.isPlayPause());

        String sea = WhiteNoiseEnum.Constants.INDEX_1_SEA;
        exo.loadAndPlay(RuntimeEnvironment.getApplication(), sea, false, null);
        ExoPlayer player = exo.getExoPlayerBuild();
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        // Readiness is polled rather than asserted at once, because ExoPlayer prepares after
        // loadAndPlay returns.
        Await.until(() -> exo.getPlayStatue() == Player.STATE_READY);
        assertTrue(exo.isPlayIng());
        assertEquals(sea, exo.getPlayCurPlayUrl());

        exo.pause();
        assertTrue(exo.isPlayPause());
        exo.setRepeat(true);
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        exo.play();
        assertTrue(exo.isPlayIng());

        // A second track reuses the same player.
        String fire = WhiteNoiseEnum.Constants.INDEX_3_FIRE;
        exo.loadAndPlay(RuntimeEnvironment.getApplication(), fire, true, null);
        // assertSame proves the player instance is kept between tracks.
        assertSame(player, exo.getExoPlayerBuild());
        assertEquals(fire, exo.getCurPlayPath());

        exo.stop();
        assertNull(exo.getExoPlayerBuild());
        assertEquals(Integer.valueOf(4), exo.getPlayStatue());
    }
}
