// Stand-in for com.pengyeah.card3d.NumCardView (no registry serves it): a view drawing one number
// on a rounded card; pageUpAnim flips the card over to the next number, then calls back with it.
package com.pengyeah.card3d;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumCardView extends View {

    /** Called with the number now shown once a flip has finished. */
    public interface CB {
        void onAnimEnd(int num);
    }

    protected final Paint mCardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurShowNum;
    private float mFlip;

    public NumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCardPaint.setColor(Color.parseColor("#2B2B2B"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurShowNum(int num) {
        mCurShowNum = num;
        invalidate();
    }

    public int getCurShowNum() {
        return mCurShowNum;
    }

    public void pageUpAnim(int next, CB cb) {
        flip(next, cb);
    }

    /** Folds the card away, swaps in the next number half way, unfolds it, then calls back. */
    protected void flip(int next, CB cb) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        anim.addUpdateListener(a -> {
            mFlip = (float) a.getAnimatedValue();
            if (mFlip >= 0.5f) {
                mCurShowNum = next;
            }
            invalidate();
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFlip = 0f;
                setCurShowNum(next);
                cb.onAnimEnd(next);
            }
        });
        anim.start();
    }

    protected String numText(int num) {
        return String.valueOf(num);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        canvas.save();
        canvas.scale(1f, Math.abs(1f - 2f * mFlip), w / 2f, h / 2f);
        canvas.drawRoundRect(0f, 0f, w, h, w / 8f, w / 8f, mCardPaint);
        String text = numText(mCurShowNum);
        mTextPaint.setTextSize(Math.min(h * 0.7f, w * 1.4f / text.length()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
        canvas.restore();
    }
}
