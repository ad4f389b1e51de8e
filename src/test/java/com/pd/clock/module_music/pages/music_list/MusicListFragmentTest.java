/*
 * Opens the music sheet from the main screen with the backend server running and taps the third
 * track. It checks the rows' playing markers, the shared ExoPlayerUtils player and its path, the
 * seek bar following the track, and the pause, play and close buttons.
 */
package com.pd.clock.module_music.pages.music_list;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.clock.module_music.R;
import com.pd.clock.module_music.player.ExoPlayerUtils;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MusicListFragmentTest {

    @Test
    public void musicSheetPlaysTheTappedTrackWithPauseAndClose() throws Exception {
        // start returns at once when the server is already running, so tests can call it in any
        // order.
        Backend.start();
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                new Intent().putExtra("key_clock_type", 2)).setup().get();
        main.findViewById(com.pd.module_clock.R.id.bm_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getSupportFragmentManager().findFragmentByTag("music").requireView();
        RecyclerView list = root.findViewById(R.id.rv_fml);
        // The rows load off the main thread; the wait ends once four are in the adapter.
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        View player = root.findViewById(R.id.mpv_fml);
        // The player bar stays hidden until a track is tapped.
        assertEquals(View.GONE, player.getVisibility());

        // Position 2 is the third row, titled Tone B.
        View track = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Tone B", ((TextView) track.findViewById(R.id.tv_iml_text)).getText().toString());
        track.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_iml_playing).getVisibility());
        // Only the tapped row shows the playing marker.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_iml_playing).getVisibility());
        // The track is loaded from the music host (the backend stand-in) until the player is ready.
        Await.until(() -> ExoPlayerUtils.INSTANCE.getPlayStatue() == Player.STATE_READY);
        // The path is the track's URL on the music host, which Backend's proxy settings send to
        // the local server.
        assertEquals("http://resources.music-host.example/bgmusic/102.m4a", ExoPlayerUtils.INSTANCE.getCurPlayPath());
        assertTrue(ExoPlayerUtils.INSTANCE.isPlayIng());
        // The player's bar follows the track as it plays.
        SeekBar bar = player.findViewById(R.id.sb_vmp);
        // The bar's max follows the player's duration once it is known; requiring more than 0
        // rules out the unset state.
        Await.until(() -> bar.getMax() > 0 && bar.getMax() == ExoPlayerUtils.INSTANCE.getExoPlayerBuild().getDuration());

        // The same button pauses and then plays again.
        player.findViewById(R.id.iv_vmp_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ExoPlayerUtils.INSTANCE.isPlayIng());
        player.findViewById(R.id.iv_vmp_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExoPlayerUtils.INSTANCE.isPlayIng());

        player.findViewById(R.id.iv_vmp_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.getVisibility());
        // Closing leaves ExoPlayerUtils holding no player and hides the row's marker.
        assertNull(ExoPlayerUtils.INSTANCE.getExoPlayerBuild());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_iml_playing).getVisibility());
    }
}
