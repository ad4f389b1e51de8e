/*
 * A compound player card that inflates a layout with a close button, a round icon, a play/pause
 * toggle and a progress bar the user cannot drag. Callers push state into it: setIcon loads a
 * circle-cropped image with Glide, setPlayIcon swaps the toggle image, and setProgress moves the
 * bar. The two listener setters attach debounced click handlers with enlarged touch areas. The
 * card itself takes the touch-down of each gesture, so taps on its empty space do not reach views
 * behind it.
 */
package com.pd.clock.module_music.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pd.clock.module_music.R;

public class MusicPlayView extends RelativeLayout {
    private static final String TAG = "MusicPlayView";

    private ImageView mIvClose;
    private ImageView mIvIcon;
    private ImageView mIvPlay;
    private AppCompatSeekBar mSeekBar;
    private View.OnClickListener mPlayListener;
    private View.OnClickListener mCloseListener;

    public MusicPlayView(Context context) {
        super(context);
        init(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor runs this, so the children exist however the view is created. attachToRoot
     * is true, so the inflated views become direct children of this layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_music_play, this, true);
        mIvClose = findViewById(R.id.iv_vmp_close);
        mIvIcon = findViewById(R.id.iv_vmp_icon);
        mIvPlay = findViewById(R.id.iv_vmp_play);
        mSeekBar = findViewById(R.id.sb_vmp);
        // The seek bar only displays progress; swallow all touches
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event means the thumb cannot be dragged; the bar changes only
                // through setProgress.
                return true;
            }
        });
    }

    public void setIcon(String url) {
        // Loading with the application context ties the request to the app's lifetime rather than
        // to the hosting screen.
        Glide.with(Utils.getApp())
                .load(url)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvIcon);
    }

    public void setPlayListener(View.OnClickListener playListener) {
        this.mPlayListener = playListener;
        // Enlarges the play button's touch region by 50 dp. Global debouncing is given a 0 ms
        // window here.
        ClickUtils.expandClickArea(mIvPlay, SizeUtils.dp2px(50f));
        ClickUtils.applyGlobalDebouncing(mIvPlay, 0L, mPlayListener);
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.mCloseListener = closeListener;
        ClickUtils.expandClickArea(mIvClose, SizeUtils.dp2px(50f));
        // Single debouncing applies only to this button, using the library's default interval.
        ClickUtils.applySingleDebouncing(mIvClose, mCloseListener);
    }

    public void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            mIvPlay.setImageResource(R.mipmap.ic_pause);
        } else {
            mIvPlay.setImageResource(R.mipmap.ic_play);
        }
    }

    public void setProgress(int progress, int max) {
        // Max is set before progress so the value is clamped against the new range. With an old
        // max of 100 and a call of (150, 200), setting progress first would clamp it to 100.
        mSeekBar.setMax(max);
        mSeekBar.setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Claiming ACTION_DOWN makes this view own the gesture, so touches on the card never
            // fall through to views behind it. Other actions go to the default handling.
            case MotionEvent.ACTION_DOWN:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
