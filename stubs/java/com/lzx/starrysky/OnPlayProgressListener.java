// Stand-in for com.lzx.starrysky.OnPlayProgressListener (no registry serves it).
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
