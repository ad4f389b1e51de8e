package com.pd.module_clock.skin.fragments.bg_list;

/**
 * The six local backgrounds of BGSkinRepository's fixed list.
 */
public enum ClockBGEnums {
    BG0, BG1, BG2, BG3, BG4, BG5
}
