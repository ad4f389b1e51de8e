/*
 * Plays looping white-noise tracks from bundled assets through StarrySky, using a single enum
 * instance as the shared player. play maps a WhiteNoiseEnum to one of three preset SongInfo
 * objects held in Companion. It skips the request when that same object is already current. stop
 * clears both the playlist and the remembered song, so the next play starts fresh. pause and
 * resume act only when the player reports the matching state.
 */
package com.pd.clock.module_music.player;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.pd.clock.module_music.enums.WhiteNoiseEnum;

/**
 * Single shared player. mCurrentSong holds the track playing, so asking for the same white noise
 * again does not restart it; stop clears it.
 */
public enum MusicPlayer {
    INSTANCE;

    /**
     * Null until the first play and again after stop; otherwise one of the three Companion
     * instances.
     */
    private SongInfo mCurrentSong;

    public void play(WhiteNoiseEnum type) {
        SongInfo parsedSong = Companion.parseSong(type);
        // Reference comparison works because parseSong always returns one of the same three static
        // objects. Asking for sea twice keeps the first playback running.
        if (parsedSong == mCurrentSong) {
            return;
        }
        mCurrentSong = parsedSong;
        PlayerControl control = StarrySky.with();
        // The repeat mode is applied again on every track change, before playback of the new track
        // starts.
        control.setRepeatMode(200, true);
        control.playMusicByInfo(mCurrentSong);
    }

    public void stop() {
        PlayerControl control = StarrySky.with();
        control.stopMusic();
        control.clearPlayList();
        mCurrentSong = null;
    }

    public void pause() {
        PlayerControl control = StarrySky.with();
        // Guarded, so calling pause while already paused or stopped does nothing.
        if (control.isPlaying()) {
            control.pauseMusic();
        }
    }

    public void resume() {
        PlayerControl control = StarrySky.with();
        // Only a paused player is restored; after stop there is nothing to resume, and play must
        // be called instead.
        if (control.isPaused()) {
            control.restoreMusic();
        }
    }

    public boolean isPlaying() {
        return StarrySky.with().isPlaying();
    }

    public static class Companion {
        public static SongInfo whiteNoise01Rain;
        public static SongInfo whiteNoise02Sea;
        public static SongInfo whiteNoise04Fire;

        static {
            // Built once when Companion is first loaded, so every parseSong call hands back these
            // same instances.
            whiteNoise01Rain = new SongInfo();
            whiteNoise01Rain.setSongName("");
            whiteNoise01Rain.setSongId("1000");
            whiteNoise01Rain.setSongUrl("file:///android_asset/white_noise/01_雨声.ogg");

            whiteNoise02Sea = new SongInfo();
            whiteNoise02Sea.setSongName("");
            whiteNoise02Sea.setSongId("1001");
            whiteNoise02Sea.setSongUrl("file:///android_asset/white_noise/02_海浪.ogg");

            whiteNoise04Fire = new SongInfo();
            whiteNoise04Fire.setSongName("");
            whiteNoise04Fire.setSongId("1003");
            whiteNoise04Fire.setSongUrl("file:///android_asset/white_noise/04_篝火.ogg");
        }

        public static SongInfo parseSong(WhiteNoiseEnum type) {
            // WHITE_NOISE_1_SEA maps to the 02 sea asset and WHITE_NOISE_3_FIRE maps to the 04
            // fire asset. Every other value falls back to rain. Switching on a null enum throws
            // NullPointerException.
            switch (type) {
                case WHITE_NOISE_1_SEA:
                    return whiteNoise02Sea;
                case WHITE_NOISE_3_FIRE:
                    return whiteNoise04Fire;
                default:
                    return whiteNoise01Rain;
            }
        }
    }
}
