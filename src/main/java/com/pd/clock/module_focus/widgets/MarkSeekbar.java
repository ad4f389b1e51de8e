/*
 * Wraps a SignSeekBar for choosing a focus length, inflated from view_mark_seekbar together with
 * three tappable marks. init sets the bar's range to 5 to 180 with a start value of 25, and the
 * marks jump it to 25, 60 or 120. Callers listen for changes and set the value through the two
 * public passthrough methods, which rely on init having found the bar.
 */
package com.pd.clock.module_focus.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.pd.clock.module_focus.R;
import com.zhouyou.view.seekbar.SignSeekBar;

public class MarkSeekbar extends RelativeLayout {

    private static final String TAG = "MarkSeekbar";
    private RelativeLayout mRl25;
    private RelativeLayout mRl60;
    private RelativeLayout mRl120;
    private SignSeekBar mSeekbar;

    public MarkSeekbar(Context context) {
        super(context);
        init();
    }

    public MarkSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarkSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mark_seekbar, this, true);
        mRl25 = findViewById(R.id.rl_vms_25);
        mRl60 = findViewById(R.id.rl_vms_60);
        mRl120 = findViewById(R.id.rl_vms_120);
        mSeekbar = findViewById(R.id.sb_vms);

        // The thumb radius shrinks from 9 to 6 while the user drags it.
        mSeekbar.getConfigBuilder()
                .min(5f)
                .max(180f)
                .progress(25f)
                .trackColor(Color.parseColor("#15172E"))
                .secondTrackColor(ColorUtils.getColor(R.color.switch_selected_bg))
                .thumbColor(ColorUtils.getColor(R.color.white))
                .thumbRadius(9)
                .thumbRadiusOnDragging(6)
                .build();

        // Single debouncing drops repeat clicks that arrive within the library's short interval.
        // Each mark then moves the bar in code rather than by dragging.
        ClickUtils.applySingleDebouncing(mRl25, v -> {
            mSeekbar.setProgress(25);
        });

        ClickUtils.applySingleDebouncing(mRl60, v -> {
            mSeekbar.setProgress(60);
        });

        ClickUtils.applySingleDebouncing(mRl120, v -> {
            mSeekbar.setProgress(120);
        });
    }

    public void setSeekbarListener(SignSeekBar.OnProgressChangedListener listener) {
        mSeekbar.setOnProgressChangedListener(listener);
    }

    public void setProgress(int progress) {
        mSeekbar.setProgress(progress);
    }
}
