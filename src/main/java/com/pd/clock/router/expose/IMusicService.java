/*
 * Declares one entry point that callers use to open the music list.
 */
package com.pd.clock.router.expose;

public interface IMusicService {
    void toMusicList();
}
