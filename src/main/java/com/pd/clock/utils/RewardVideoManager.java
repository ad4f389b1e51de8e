package com.pd.clock.utils;

/**
 * Keeps the time until which watching a reward video unlocked skins. The reward video ad is not
 * in this build, so none has been watched and no free time was ever granted.
 */
public enum RewardVideoManager {
    INSTANCE;

    /**
     * Epoch milliseconds when the free time ends; 0 means never granted.
     */
    public long getFreeTimeStamp() {
        return 0L;
    }
}
