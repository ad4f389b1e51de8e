// Stand-in for com.lzx.starrysky.control.PlayerControl (no registry serves it): a small player on
// android.media.MediaPlayer. file:///android_asset/ URLs are opened from the app's assets.
package com.lzx.starrysky.control;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerControl {
    private static final String TAG = "PlayerControl";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, OnPlayProgressListener> mListeners = new LinkedHashMap<>();
    private Context mContext;
    private MediaPlayer mPlayer;
    private SongInfo mNowPlaying;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (OnPlayProgressListener l : new ArrayList<>(mListeners.values())) {
                l.onPlayProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The repeatMode argument is ignored in this stub: only isLoop counts, and it sets MediaPlayer
     * looping on the current player and on later ones made by playMusicByInfo. StarrySky's own
     * player uses repeatMode to choose its repeat behaviour.
     */
    public void setRepeatMode(int repeatMode, boolean isLoop) {
        mLooping = isLoop;
        if (mPlayer != null) {
            mPlayer.setLooping(isLoop);
        }
    }

    public void playMusicByInfo(SongInfo info) {
        release();
        mNowPlaying = info;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(mLooping);
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlaying) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mPlaying = false;
            mHandler.removeCallbacks(mTick);
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play error: " + what + " " + extra);
            stopMusic();
            return true;
        });
        try {
            String url = info.getSongUrl();
            if (url.startsWith(ASSET_PREFIX)) {
                try (AssetFileDescriptor afd = mContext.getAssets().openFd(url.substring(ASSET_PREFIX.length()))) {
                    mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                mPlayer.setDataSource(url);
            }
            mPlaying = true;
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "playMusicByInfo: " + info, e);
            release();
        }
    }

    private void start() {
        mPlayer.start();
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void pauseMusic() {
        if (mPrepared) {
            mPlayer.pause();
        }
        mHandler.removeCallbacks(mTick);
        mPlaying = false;
        mPaused = true;
    }

    public void restoreMusic() {
        if (mPlayer == null) {
            return;
        }
        mPlaying = true;
        mPaused = false;
        if (mPrepared) {
            start();
        }
    }

    public void stopMusic() {
        release();
    }

    public void clearPlayList() {
        mNowPlaying = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public SongInfo getNowPlayingSongInfo() {
        return mNowPlaying;
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener, String tag) {
        mListeners.put(tag, listener);
    }

    public void removePlayerEventListener(String tag) {
        mListeners.remove(tag);
    }

    private void release() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPlaying = false;
        mPaused = false;
    }
}
