/*
 * Draws a square countdown dial with three parts: a full ring of grey radial ticks, a red arc of
 * ticks that grows clockwise from the top as time passes, and the remaining time with a label in
 * the centre. The public start, tick and end calls all go through one private CountDownListener.
 * That listener updates the shared mTotalSec and mRemainSec fields and calls invalidate, so onDraw
 * repaints from them. onMeasure must run before drawing because it sets mProgressSize, which every
 * draw step uses as the dial's diameter. setFullFG switches the dial to a count-up style with
 * every tick lit.
 */
package com.pd.clock.module_focus.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.pd.clock.utils.TimeFormatter;

public class FocusProgressView extends View {

    /**
     * Angle in degrees between adjacent ticks, so a full turn holds 180 gaps.
     */
    private static final int DEGREE = 2;
    /**
     * Degrees in a full turn, and also the top value of the lit angle computed in drawFGScale.
     */
    private static final int SCALE_CNT = 360;
    /**
     * Smallest dial side in dp, converted to pixels in onMeasure.
     */
    private static final int PROGRESS_MIN_SIZE = 284;
    private static final String TAG = "FocusProgressView";


    private Paint mBgScalePaint;
    private Paint mFgScalePaint;
    private Paint mTimePaint;
    private Paint mDescPaint;

    /**
     * Dial side in pixels, set in onMeasure and halved by the draw methods to get both the centre
     * and the radius.
     */
    private int mProgressSize;


    /**
     * Both fields are written only by the listener callbacks and read in onDraw. Before start()
     * both are 0, so the dial shows no progress.
     */
    private long mTotalSec;
    private long mRemainSec;

    /**
     * When true, drawFGScale lights every tick and drawDescText shows the count-up label instead
     * of the minutes.
     */
    private boolean mIsFullFG;
    private CountDownListener mListener;

    public FocusProgressView(Context context) {
        super(context);
        init();
    }

    public FocusProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FocusProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mBgScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgScalePaint.setColor(Color.parseColor("#434658"));
        mBgScalePaint.setStrokeWidth(dp2px(2));

        mFgScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFgScalePaint.setColor(Color.parseColor("#EF5F53"));
        mFgScalePaint.setStrokeWidth(dp2px(2));

        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimePaint.setColor(Color.parseColor("#ffffff"));
        mTimePaint.setTextSize(dp2px(52));
        mTimePaint.setTextAlign(Paint.Align.CENTER);

        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.parseColor("#6B6C7C"));
        mDescPaint.setTextSize(dp2px(14));
        mDescPaint.setTextAlign(Paint.Align.CENTER);

        // onResume and onPause are empty, so pausing leaves the last drawn state on screen. onEnd
        // forces the remaining time to 0 whatever it receives, so the text reads zero and the arc
        // fills when a total was set.
        mListener = new CountDownListener() {
            @Override
            public void onStart(long totalSec) {
                // Resetting remain to total makes the lit angle 0 until the first tick arrives.
                mTotalSec = totalSec;
                mRemainSec = totalSec;
                invalidate();
            }

            @Override
            public void onResume(long totalSec, long remainSec) {

            }

            @Override
            public void onPause(long totalSec, long remainSec) {

            }

            @Override
            public void onTick(long totalSec, long remainSec) {
                Log.d(TAG, "onTick: remain " + remainSec);
                // Only remainSec is stored; the totalSec argument is ignored and the one from
                // onStart is kept.
                mRemainSec = remainSec;
                invalidate();
            }

            @Override
            public void onEnd(long totalSec, long remainSec) {
                mRemainSec = 0;
                invalidate();
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read; the height spec is ignored and the view is always square. A
        // width under 284dp grows to 284dp, otherwise the dial takes the full width.
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        mProgressSize = dp2px(PROGRESS_MIN_SIZE);
        if (specSize < mProgressSize) {
            specSize = mProgressSize;
        } else {
            mProgressSize = specSize;
        }
        setMeasuredDimension(specSize, specSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 原点移到中点
        canvas.translate(mProgressSize / 2, mProgressSize / 2);
        // 背景刻度
        drawBGScale(canvas);
        // 前景刻度
        drawFGScale(canvas);
        // 文本
        drawTimeText(canvas);
    }

    /**
     * 开始计时
     *
     * @param totalSec
     */
    public void start(long totalSec) {
        // start, tick and end only forward to the internal listener, so callers drive the dial by
        // calling them from their own timer.
        mListener.onStart(totalSec);
    }

    /**
     * 计时到达
     *
     * @param totalSec
     * @param remainSec
     */
    public void tick(long totalSec, long remainSec) {
        mListener.onTick(totalSec, remainSec);
    }


    /**
     * 计时结束
     *
     * @param totalSec
     * @param remainSec
     */
    public void end(long totalSec, long remainSec) {
        mListener.onEnd(totalSec, remainSec);
    }

    /**
     * 设置是否全部前景
     *
     * @param isFullFG
     */
    public void setFullFG(boolean isFullFG) {
        // There is no invalidate here, so the change shows on the next redraw, such as the next
        // tick.
        mIsFullFG = isFullFG;
    }

    /**
     * 绘制背景刻度
     *
     * @param canvas
     */
    private void drawBGScale(Canvas canvas) {

        canvas.save();
        int r = mProgressSize / 2;
        // h is the inner end of each tick, 10dp in from the edge, so every tick is a radial stroke
        // from radius r in to h.
        int h = r - dp2px(10);

        // i runs 0, 2, ..., 360, giving 181 strokes, and the last one lands back on the first. The
        // rotations add up, and restore undoes them all before the next draw step.
        for (int i = 0; i <= SCALE_CNT; i += DEGREE) {
            canvas.drawLine(0, r, 0, h, mBgScalePaint);
            canvas.rotate(DEGREE);
        }
        canvas.restore();
    }

    /**
     * 绘制前景刻度
     *
     * @param canvas
     */
    private void drawFGScale(Canvas canvas) {

        canvas.save();
        int r = mProgressSize / 2;
        int h = r - dp2px(10);


        // Example: total 1500, remain 1200 gives 300*360/1500 = 72 degrees, which is 37 ticks.
        // Before start() the total is 0 and nothing has passed. Even cnt 0 draws one tick.
        int cnt;
        // Full mode takes priority over the countdown state. If remain is greater than total, cnt
        // is negative and the loop then draws nothing.
        if (mIsFullFG) {
            // 正计时，全部前景
            cnt = SCALE_CNT;
        } else if (mTotalSec == 0) {
            cnt = 0;
        } else {
            // 倒计时
            cnt = (int) ((mTotalSec - mRemainSec) * SCALE_CNT / mTotalSec);
        }
        Log.d(TAG, "drawFGScale: " + cnt);

        // At rotation 0 a tick at (0, r) points down. Turning 180 degrees starts the arc at the
        // top, and the positive rotations after that run clockwise.
        canvas.rotate(180);

        for (int i = 0; i <= cnt; i += DEGREE) {
            canvas.drawLine(0, r, 0, h, mFgScalePaint);
            canvas.rotate(DEGREE);
        }
        canvas.restore();
    }

    /**
     * 绘制时间文字
     *
     * @param canvas
     */
    private void drawTimeText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        mTimePaint.getFontMetrics(fontMetrics);
        // ascent is negative, so this value is minus half the text's visible height. Drawing the
        // baseline at -baseHeight centres the time vertically on the dial centre.
        float baseHeight = (fontMetrics.descent + fontMetrics.ascent) / 2;
        String timeText = TimeFormatter.secToTimeLong(mRemainSec);
        canvas.drawText(timeText, 0, timeText.length(), 0, -baseHeight, mTimePaint);

        // baseHeight * 2 equals the time text's ascent plus descent, and is passed so the label
        // can be placed below the time.
        drawDescText(canvas, baseHeight * 2);
    }

    /**
     * 描述文字
     *
     * @param canvas
     */
    private void drawDescText(Canvas canvas, float fromTop) {
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        mDescPaint.getFontMetrics(fontMetrics);
        // This value is not halved. -fromTop sits one time-text height below centre, and
        // subtracting the label's ascent plus descent lowers its baseline by one more label
        // height.
        float baseHeight = (fontMetrics.descent + fontMetrics.ascent);


        // Minutes use integer division, so a total of 1500 seconds shows 25 and a total of 90
        // seconds shows 1.
        String desc = mIsFullFG ? "正计时" : ("倒计时" + mTotalSec / 60 + "分钟");
        canvas.drawText(desc, 0, desc.length(), 0, -fromTop - baseHeight, mDescPaint);
    }

    private int dp2px(int dp) {
        // The float pixel value is truncated to int, so 2.625 px becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


    /**
     * Callback contract for the countdown. The view creates and uses its own instance and offers
     * no way to pass one in.
     */
    public interface CountDownListener {
        /**
         * 开始计时
         *
         * @param allSec
         */
        void onStart(long allSec);

        /**
         * 倒计时继续
         *
         * @param allSec
         * @param remainSec
         */
        void onResume(long allSec, long remainSec);

        /**
         * 倒计时暂停
         *
         * @param allSec
         * @param remainSec
         */
        void onPause(long allSec, long remainSec);

        /**
         * 倒计时转动
         *
         * @param allSec
         * @param remainSec
         */
        void onTick(long allSec, long remainSec);

        /**
         * 倒计时结束
         *
         * @param allSec
         * @param remainSec
         */
        void onEnd(long allSec, long remainSec);
    }
}
