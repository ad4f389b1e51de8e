/*
 * Draws an analog clock face that redraws itself about once per second. Each onDraw reads the
 * current time from Calendar and moves the origin to the centre of the square. It then paints a
 * white disc, the background bitmap, and the hour, minute and second hand bitmaps rotated about
 * that origin. initView builds the paints and decodes the bitmaps from every constructor.
 * onMeasure fixes a square size of at least 248 dp and builds the rectangles the bitmaps are
 * scaled into, so drawing needs measure to have run first. The clockSize field is shared by
 * measuring, resizing and every drawing helper.
 */
package com.pd.clock.widget.clock_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pd.component_base.R;

import java.util.Calendar;

public class ClockView1 extends View {
    private static final String TAG = "ClockView1";

    /**
     * 360 degrees over 60 ticks gives 6 degrees per minute or second; the same step spaces the
     * tick marks and turns minute and second counts into hand angles.
     */
    private static final int DEGREE = 6;//每一刻度(一分钟/一秒)对应的度数

    /**
     * In dp, converted through dp2px wherever it is used; at a density of 3 this floor becomes 744
     * px.
     */
    private static final int CLOCK_MIN_SIZE = 248;//表盘最小尺寸

    //////////////////////////表盘属性//////////////////////////
    protected static final int CLOCK_BACKGROUND_COLOR = ColorUtils.getColor(R.color.clock_bg_dark);//默认的表盘背景颜色
    protected static final int CLOCK_RING_COLOR = ColorUtils.getColor(android.R.color.transparent);//默认的圆环颜色
    protected static final int TEXT_COLOR = 0xff141414;//默认的数字颜色
    protected static final int HOUR_MINUTE_COLOR = ColorUtils.getColor(R.color.white);//默认的时针分针颜色
    private static final int SECOND_COLOR = 0xffb55050;//默认的秒针颜色

    private static final int CLOCK_SCALE_BIG_COLOR = ColorUtils.getColor(R.color.white_pointer_clock_scale_big_color);//默认的刻度线颜色(大)
    private static final int CLOCK_SCALE_SMALL_COLOR = ColorUtils.getColor(R.color.white_pointer_clock_scale_small_color);//默认的刻度线颜色(小)
    private static final int CLOCK_CENTER_DECOR_COLOR = ColorUtils.getColor(R.color.clock_center_decor_color);//默认中心圆点的颜色

    private static final int HOUR_MINUTE_WIDTH = SizeUtils.dp2px(5f);//时针分针的宽度(粗细)
    private static final int SECOND_WIDTH = SizeUtils.dp2px(2f);//秒针的宽度(粗细)

    private static final int SCALE_BIG_WIDTH = SizeUtils.dp2px(2f);//默认的大刻度的宽度(粗细)
    private static final int SCALE_SMALL_WIDTH = SizeUtils.dp2px(1.6f);//默认的小刻度宽度(粗细)

    private static final String[] CLOCK_TEXT = {"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};//默认的表盘文字

    //////////////////时分秒////////////////////
    private float hour = 5;//时
    /**
     * Floats, so the rotation arithmetic such as minute / 2 keeps its fractional part; the initial
     * values are replaced by getTime on the first draw.
     */
    private float minute = 30;//分
    private float second = 5;//秒

    //////////////////画笔////////////////////
    private Paint clockPaint;//表盘画笔
    private Paint hourPaint;//时针画笔
    private Paint minutePaint;//分针画笔
    private Paint secondPaint;//秒针画笔
    private Paint clockTextPaint;//表盘刻度文字画笔
    private Paint clockRingPaint;//表盘圆环画笔
    private Paint clockCenterOuterCirclePaint;//表盘表针中心外圆的画笔
    private Paint clockCenterInnerCirclePaint;//表盘表针中心内圆的画笔
    private Paint clockScaleBigPaint;//表盘刻度画笔(大)
    private Paint clockScaleSmallPaint;//表盘刻度画笔(小)
    private Paint clockCenterDecorPaint;//表盘中心点修饰的画笔

    /**
     * In dp; feeds the ring stroke width and the radius arithmetic of the ring, tick and text
     * helpers, and at 0 those insets reduce to the fixed 6 dp term.
     */
    private int clockRingWidth = 0;//圆环的宽度
    /////////////////样式////////////////////////
    private int clockSize;//表盘大小
    /**
     * Read only by drawSecondPointer, so a change made through showSecPointer appears on the next
     * frame.
     */
    private boolean mShowSecPointer = true;// 是否显示秒针

    private Calendar calendar = null;

    /////////////////
    private Bitmap mBgBitmap;// 背景图片
    /**
     * Centred on (0,0) because onDraw translates the canvas to the dial centre before any bitmap
     * is drawn.
     */
    private RectF mRect;

    private Bitmap mHourPointerBmp;// 时针图片
    private RectF mHourPointerRect;
    private Bitmap mMinutePointerBmp;// 分针图片
    private RectF mMinutePointerRect;
    private Bitmap mSecondPointerBmp;// 秒针图片
    private RectF mSecondPointerRect;

    ////////////////////////////////////////构造方法//////////////////////////////
    public ClockView1(Context context) {
        super(context);
        initView();
    }

    public ClockView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClockView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ClockView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs from all four constructors, before any measure, so every paint and bitmap exists by the
     * time onDraw first uses them.
     */
    protected void initView() {
        //表盘的画笔
        clockPaint = new Paint();
        clockPaint.setColor(ColorUtils.getColor(R.color.white));
        clockPaint.setAntiAlias(true);
        //表盘圆环的画笔
        clockRingPaint = new Paint();
        clockRingPaint.setColor(CLOCK_RING_COLOR);
        clockRingPaint.setStrokeWidth(dp2px(clockRingWidth));
        clockRingPaint.setStyle(Paint.Style.STROKE);
        clockRingPaint.setAntiAlias(true);
        // Offsets a half-transparent black shadow 2 px right and 2 px down from the ring stroke.
        clockRingPaint.setShadowLayer(4, 2, 2, 0x80000000);
        //时针画笔
        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setColor(HOUR_MINUTE_COLOR);
        hourPaint.setStrokeWidth(HOUR_MINUTE_WIDTH);
        hourPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状为圆头
        hourPaint.setShadowLayer(4, 0, 0, 0x80000000);//设置阴影

        //分针画笔
        minutePaint = new Paint();
        minutePaint.setAntiAlias(true);
        minutePaint.setColor(HOUR_MINUTE_COLOR);
        minutePaint.setStrokeWidth(HOUR_MINUTE_WIDTH);
        minutePaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状为圆头
        minutePaint.setShadowLayer(4, 0, 0, 0x80000000);


        //秒针画笔
        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(SECOND_COLOR);
        secondPaint.setStrokeWidth(SECOND_WIDTH);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状为圆头
        secondPaint.setShadowLayer(4, 3, 0, 0x80000000);
        //表盘中心外圆的画笔
        clockCenterOuterCirclePaint = new Paint();
        clockCenterOuterCirclePaint.setAntiAlias(true);
        clockCenterOuterCirclePaint.setColor(HOUR_MINUTE_COLOR);
        clockCenterOuterCirclePaint.setShadowLayer(5, 0, 0, 0x80000000);
        //表盘中心内圆的画笔
        clockCenterInnerCirclePaint = new Paint();
        clockCenterInnerCirclePaint.setAntiAlias(true);
        clockCenterInnerCirclePaint.setColor(SECOND_COLOR);
        clockCenterInnerCirclePaint.setShadowLayer(5, 0, 0, 0x80000000);
        //表盘刻度画笔(大)
        clockScaleBigPaint = new Paint();
        clockScaleBigPaint.setAntiAlias(true);
        clockScaleBigPaint.setColor(CLOCK_SCALE_BIG_COLOR);
        clockScaleBigPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状为圆头
        clockScaleBigPaint.setStrokeWidth(SCALE_BIG_WIDTH);
        //表盘刻度画笔(小)
        clockScaleSmallPaint = new Paint();
        clockScaleSmallPaint.setAntiAlias(true);
        clockScaleSmallPaint.setColor(CLOCK_SCALE_SMALL_COLOR);
        clockScaleSmallPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状为圆头
        clockScaleSmallPaint.setStrokeWidth(SCALE_SMALL_WIDTH);
        //表盘文字的画笔
        clockTextPaint = new Paint();
        clockTextPaint.setAntiAlias(true);
        clockTextPaint.setStrokeWidth(1);
        clockTextPaint.setColor(TEXT_COLOR);
        clockTextPaint.setTextSize(sp2px(13));
        //中心点修饰的画笔
        clockCenterDecorPaint = new Paint();
        clockCenterDecorPaint.setAntiAlias(true);
        clockCenterDecorPaint.setColor(CLOCK_CENTER_DECOR_COLOR);

        // One options object serves all four decodes: full pixel decode with a sample size of 1,
        // so each bitmap keeps its resource resolution and is only scaled when drawn into its
        // RectF.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_clockview1, options);// 背景图片

        mHourPointerBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.clock1_pointer_hour, options);
        mMinutePointerBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.clock1_pointer_minute, options);
        mSecondPointerBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.clock1_pointer_second, options);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is read; its mode and the height spec are not consulted, so
        // the result is always square.
        int clockSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int minimumSize = dp2px(CLOCK_MIN_SIZE);

        // Example: if the parent offers less than 248 dp of width, the size is raised to the
        // minimum, and the measured size can then exceed what the parent offered.
        if (minimumSize > clockSize) {
            //最小尺寸限制
            clockSize = minimumSize;
            this.clockSize = minimumSize;
        } else {
            this.clockSize = clockSize;
        }

        setMeasuredDimension(clockSize, clockSize);

        // 背景图, sized by the measure just set: width and height stay 0 until the first layout.
        mRect = new RectF(-getMeasuredWidth() / 2, -getMeasuredHeight() / 2, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // 时针图矩形范围
        mHourPointerRect = new RectF(-SizeUtils.dp2px(4), -SizeUtils.dp2px(55), SizeUtils.dp2px(4), SizeUtils.dp2px(10));
        // 分针图矩形范围
        mMinutePointerRect = new RectF(-SizeUtils.dp2px(4), -SizeUtils.dp2px(85), SizeUtils.dp2px(4), SizeUtils.dp2px(12));
        // 秒针图矩形范围
        mSecondPointerRect = new RectF(-SizeUtils.dp2px(4), -SizeUtils.dp2px(89), SizeUtils.dp2px(4), SizeUtils.dp2px(12));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new width becomes clockSize; the height is not consulted.
        if (w != oldw || h != oldh) {
            clockSize = w;
        }

        // Applies the same 248 dp floor as onMeasure, so clockSize never falls below it even when
        // the laid-out width does.
        int minimumSize = dp2px(CLOCK_MIN_SIZE);
        if (clockSize < minimumSize) {
            //最小尺寸限制
            clockSize = minimumSize;
        }
    }

    ///////////////////////////////////////////////表盘绘制//////////////////////////////////////////////
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取此刻的时间
        getTime();

        //坐标系要移到中心点
        canvas.translate(clockSize / 2, clockSize / 2);
        //1.绘制表盘
        drawClock(canvas);

        //2.绘制时针
        drawHourPointer(canvas);

        //3.绘制分针
        drawMinutePointer(canvas);
        //4.绘制秒针
        drawSecondPointer(canvas, second * DEGREE);

        //表盘走动的关键代码
        postInvalidateDelayed(1000);
    }


    // 获取当前时间
    private void getTime() {
        calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, so noon and midnight read 0, which points the hour hand at
        // 12.
        hour = calendar.get(Calendar.HOUR);//0-11
        minute = calendar.get(Calendar.MINUTE);//分
        second = calendar.get(Calendar.SECOND);//秒
    }

    //绘制表盘中心圆点
    private void drawCenterDecor(Canvas canvas) {
        //注意是以(0,0)点为圆心，半径为2.5dp
        int circleRadiu = SizeUtils.dp2px(2.5f);
        canvas.save();//保存当前画布
        // Drawn at the origin with a 2.5 dp radius, using the decor paint's colour.
        canvas.drawCircle(0, 0, circleRadiu, clockCenterDecorPaint);
        canvas.restore();//恢复原本的画布
    }

    /**
     * The disc radius is half the size minus 4 px so it stays inside the square; the background
     * bitmap is then stretched over the full square in mRect, on top of the disc.
     */
    private void drawClock(Canvas canvas) {
        //注意是以(0,0)点为圆心
        canvas.drawCircle(0, 0, clockSize / 2 - 4, clockPaint);//注意：要减去 strokeWidth 否则会因为内容超出控件大小面被截取（不减要是也能正常显示的化要多费功夫的，反正是应该会麻烦些）
        canvas.drawBitmap(mBgBitmap, null, mRect, clockPaint);
        canvas.save();
    }

    //绘制表盘圆环
    private void drawClockRing(Canvas canvas) {
        canvas.save();

        // Integer arithmetic: at a density of 3 with clockRingWidth 0, dp2px(6) / 2 = 9, so a 744
        // px clock gets a ring radius of 372 - 9 = 363.
        float outerRadius = clockSize / 2 - dp2px(clockRingWidth + 6) / 2;
        RectF oval = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        clockRingPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(oval, 0, 360, false, clockRingPaint);

        canvas.restore();
    }

    //绘制时针
    private void drawHourPointer(Canvas canvas) {
        int hourLineLength = dp2px(75);
        canvas.save();
        // 旋转动画并设置旋转中心为画布中心
        canvas.rotate(hour * 5 * DEGREE + minute / 2, 0, 0);
        canvas.drawBitmap(mHourPointerBmp, null, mHourPointerRect, hourPaint);
        canvas.restore();
    }

    //绘制分针
    private void drawMinutePointer(Canvas canvas) {
        int minuteLineLength = dp2px(93);
        canvas.save();
        // 旋转动画并设置旋转中心为画布中心
        canvas.rotate(minute * DEGREE + second / 10, 0, 0);
        canvas.drawBitmap(mMinutePointerBmp, null, mMinutePointerRect, minutePaint);
        canvas.restore();
    }

    /**
     * 绘制秒针
     *
     * @param canvas     画布
     * @param rotateDegree 旋转角度
     */
    private void drawSecondPointer(Canvas canvas, float rotateDegree) {
        if (mShowSecPointer) {
            int maxLen = clockSize / 2;
            int decorLen = dp2px(15);
            int decorR = SizeUtils.dp2px(2.5f);
            canvas.save();
            // 旋转画布，旋转中心为画布中心
            canvas.rotate(rotateDegree);

            canvas.drawBitmap(mSecondPointerBmp, null, mSecondPointerRect, secondPaint);

            canvas.restore();
        }
    }

    /**
     * 绘制表盘刻度
     *
     * @param canvas
     */
    private void drawClockScale(Canvas canvas) {
        canvas.save();

        //获取绘制大刻度开始坐标y
        int bigScaleY = clockSize / 2 - dp2px(clockRingWidth + 6) / 2 - dp2px(clockRingWidth) / 2;
        int smallScaleY = bigScaleY - dp2px(5);
        int smallScaleStopY = bigScaleY - dp2px(10);
        //每隔DEGREE度画一根表盘刻度线
        for (int i = 0; i <= 360; i += DEGREE) {
            // i counts degrees in steps of 6, so it is divisible by 5 only at multiples of 30,
            // which are the twelve hour positions; those get 10 dp ticks and the rest 5 dp ticks.
            if (i % 5 == 0) {
                // 绘制大刻度
                canvas.drawLine(0, bigScaleY, 0, smallScaleStopY, clockScaleBigPaint);
            } else {
                // 绘制小刻度
                canvas.drawLine(0, bigScaleY, 0, smallScaleY, clockScaleBigPaint);
            }
            canvas.rotate(DEGREE);
        }
        canvas.restore();
    }

    /**
     * 觉得有必要解释一下：因为canvas的很多属性都是集成的，所以当绘制一个物体的时候，通常都是在某个地方固定中心点(0,0)，
     * 在某个地方再被平移一定的距离，而想要画某个图形，下次再重复绘制固然好，但是如果是有规律的，比如我想画一圈表盘刻度线，
     * 我们往往采用的方法是每次旋转一定角度，也就是它的中心点是在那个地方但是xy轴往往改变了，而画布大小没变。
     * 和你所认为的先移到下一个地方，然后绘制，然后继续移，恢复原来的位置再绘制是不等价的。而且后面你也会发现，正常来说根本画不了我想要的效果，而且也不是1-12点的效果。
     * 很明显这是不等价的。
     */
    private void drawClockScaleText(Canvas canvas) {
        canvas.save();
        //获取文字的宽度
        float textWidth = clockTextPaint.measureText(CLOCK_TEXT[1]) / 2;
        Paint.FontMetrics fontMetrics = clockTextPaint.getFontMetrics();
        //文字的高度
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        // The text radius sits 10 dp inside the tick start and a further half text height inward,
        // so the labels clear the ticks.
        float textRadiu = clockSize / 2 - dp2px(clockRingWidth + 6) / 2 - dp2px(clockRingWidth) / 2 - dp2px(10) - textHeight / 2;


        //这里不用减去textWidth和textHeight这些，因为用到三角函数了，只要想想三角函数大小的意义就行，一眼看出来的，默认的start是坐落在left的，所以打印出来的时候也是左移了一个宽度的

        for (int i = 0; i < CLOCK_TEXT.length; i++) {
            // sin(π - θ) equals sin θ and cos(π - θ) equals -cos θ, so i = 0 lands at the top (0,
            // -r) and i = 3 at the right (r, 0), each before the width offsets.
            float iStartX = (float) (Math.sin(Math.PI - i * 30 * Math.PI / 180) * textRadiu - textWidth);
            //在0点的时候，由于Math.sin得到的是0，所以根本没有居中效果，不信打印以下，所以按照需求自然得减去这个宽度了
            if (i == 0) {
                // "12" is two digits wide while textWidth is half of "1", so this label is moved
                // left by one more half-width.
                iStartX -= textWidth;
            }
            //这里是数学计算，文字的起始点y坐标为 半径加上文字宽度
            float iStartY = (float) (Math.cos(Math.PI - i * 30 * Math.PI / 180) * textRadiu + textWidth);
            canvas.drawText(CLOCK_TEXT[i], iStartX, iStartY, clockTextPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制表盘中心表针外圆
     *
     * @param canvas
     */

    private void drawCenterOuterCircle(Canvas canvas) {
        //注意是以(0,0)点为圆心，半径为表盘大小的1/20
        int circleRadiu = clockSize / 20;
        canvas.save();//保存当前画布
        canvas.drawCircle(0, 0, circleRadiu, clockCenterOuterCirclePaint);
        canvas.restore();//恢复原本的画布
    }

    /**
     * 绘制表盘中心表针内圆
     *
     * @param canvas
     */
    private void drawCenterInnerCircle(Canvas canvas) {
        //注意是以(0,0)点为圆心，半径为表盘大小的1/40
        int circleRadiu = clockSize / 40;
        canvas.save();//保存当前画布
        canvas.drawCircle(0, 0, circleRadiu, clockCenterInnerCirclePaint);
        canvas.restore();//恢复原本的画布
    }

    /**
     * 是否显示秒针
     *
     * @param show
     */
    public void showSecPointer(boolean show) {
        // No invalidate is issued here; the self-scheduled redraw in onDraw picks the change up
        // within about a second.
        this.mShowSecPointer = show;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * dp转px
     *
     * @return
     */
    private int dp2px(int dpVal) {
        // Multiplies by the display density and truncates toward zero; for example 6 dp at a
        // density of 2.75 is 16.5, which becomes 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @return
     */
    private int sp2px(int spVal) {
        // Uses the scaled density, so the label size follows the user's font-size setting; 13 sp
        // at a scaled density of 3 gives 39 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

}
