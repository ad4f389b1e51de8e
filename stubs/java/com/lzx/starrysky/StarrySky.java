// Stand-in for com.lzx.starrysky.StarrySky (no registry serves it): gives the one player.
package com.lzx.starrysky;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {
    private static final PlayerControl PLAYER = new PlayerControl();

    public static PlayerControl with() {
        return PLAYER;
    }
}
