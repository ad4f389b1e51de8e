// Stand-in for com.zhouyou.view.seekbar.SignSeekBar (no registry serves it): the framework SeekBar
// with its range (min..max, through setMin/setMax), colours and thumb set by getConfigBuilder()...build(),
// reporting to OnProgressChangedListener as the value changes and when the user lets go.
package com.zhouyou.view.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SignSeekBar extends SeekBar {
    private final ConfigBuilder mConfigBuilder = new ConfigBuilder();
    private OnProgressChangedListener mListener;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // The float argument here is only the int progress, unlike the real
                    // SignSeekBar, whose progressFloat can carry a fractional value.
                    mListener.onProgressChanged(SignSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setThumb(thumb(mConfigBuilder.thumbRadiusOnDragging));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setThumb(thumb(mConfigBuilder.thumbRadius));
                if (mListener != null) {
                    int progress = getProgress();
                    mListener.getProgressOnActionUp(SignSeekBar.this, progress, progress);
                    mListener.getProgressOnFinally(SignSeekBar.this, progress, progress, true);
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return mConfigBuilder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /** A round thumb of the given radius in dp, in the configured thumb colour. */
    private GradientDrawable thumb(int radiusDp) {
        int size = (int) (2 * radiusDp * getResources().getDisplayMetrics().density);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(mConfigBuilder.thumbColor);
        thumb.setSize(size, size);
        return thumb;
    }

    public class ConfigBuilder {
        private float min;
        private float max;
        private float progress;
        private int trackColor;
        private int secondTrackColor;
        private int thumbColor;
        private int thumbRadius;
        private int thumbRadiusOnDragging;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            trackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            secondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public ConfigBuilder thumbRadius(int radius) {
            thumbRadius = radius;
            return this;
        }

        public ConfigBuilder thumbRadiusOnDragging(int radius) {
            thumbRadiusOnDragging = radius;
            return this;
        }

        public void build() {
            // Range and progress are cut to int here, unlike the real SignSeekBar, which keeps
            // float values; for example, max(2.5f) gives a max of 2.
            setMax((int) max);
            setMin((int) min);
            setProgress((int) progress);
            setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
            setProgressTintList(ColorStateList.valueOf(secondTrackColor));
            setThumb(thumb(thumbRadius));
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
