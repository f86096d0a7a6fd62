/*
 * Draws a horizontal row of square bars (each mBarWidth wide and tall) separated by gaps, and
 * colors a share of them by the ratio of the current value to the maximum. The constructor reads
 * sizes, counts and colors from XML attributes. onMeasure sizes the row and, for an exact width,
 * either centers it through mStartGap/mEndGap or shrinks bars and gaps to fit. onDraw walks left
 * to right, painting the filled bars and then the rest in the base color. Each setter stores its
 * field and calls invalidate, which only redraws, so sizes and gaps worked out in onMeasure stay
 * until the next layout pass.
 */
package com.quick.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.quick.R;

/**
 * 刻度尺
 */

public class ScaleView extends View
{
    private int mBarWidth = 25;                                 /* 刻度尺默认宽度 */
    private int mGapWidth = 25;                                 /* 刻度间隔默认宽度 */
    private int mBarCount = 10;                                 /* 刻度尺数量 */
    private int mMaxValue = 100;                                /* 刻度尺最大值 */
    private int mCurrValue = 0;                                 /* 刻度尺当前值 */
    private int mWarnValue = 30;                                /* 警告值 */
    private int mBarColor = 0xffdddddd;                         /* 刻度尺默认颜色，当mCurrValue=0时刻度尺显示的颜色 */
    private int mValueColor = 0xff261838;                       /* 刻度尺指定颜色 */
    private int mWarnValueColor = 0xffe94a30;                   /* 刻度尺警告颜色 */
    private float mStartGap = 0;                                /* 刻度尺起始位置的间隔 */
    private float mEndGap = 0;                                  /* 刻度尺结束位置的间隔 */
    private Paint mPaint = new Paint();

    /**
     * Built from code, no attributes are read, so every field keeps its initializer value.
     */
    public ScaleView(Context context)
    {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Each read below falls back to the field's current default when the attribute is absent;
        // defStyle is passed as the default style attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleView, defStyle, 0);
        mBarWidth = typedArray.getDimensionPixelSize(R.styleable.ScaleView_barWidth, mBarWidth);
        mGapWidth = typedArray.getDimensionPixelSize(R.styleable.ScaleView_gapWidth, mGapWidth);
        mBarCount = typedArray.getInteger(R.styleable.ScaleView_barCount, mBarCount);
        mMaxValue = typedArray.getInteger(R.styleable.ScaleView_max_count, mMaxValue);
        mCurrValue = typedArray.getInteger(R.styleable.ScaleView_curr_count, mCurrValue);
        mWarnValue = typedArray.getInteger(R.styleable.ScaleView_warn_count, mWarnValue);
        mBarColor = typedArray.getColor(R.styleable.ScaleView_bar_color, mBarColor);
        mValueColor = typedArray.getColor(R.styleable.ScaleView_value_color, mValueColor);
        mWarnValueColor = typedArray.getColor(R.styleable.ScaleView_warn_value_color, mWarnValueColor);
        // Recycling must come after the last read, since the array must not be used once recycled.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent call only sets a provisional size; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Full row width with no outer margin, e.g. the defaults give 10 * 25 + 9 * 25 = 475 px.
        int numWidth = mBarCount * mBarWidth + (mBarCount - 1) * mGapWidth;

        if (widthMode == MeasureSpec.EXACTLY)
        {
            if (numWidth > widthSize)
            {
                // Bar width is forced equal to the gap so the bars always fit. Example: width 190
                // and 10 bars gives 190 / 19 = 10 px each. This overwrites the configured sizes
                // and keeps them for later measures; the row then starts at the left edge.
                mBarWidth = mGapWidth = widthSize / (mBarCount * 2 - 1);
                mStartGap = mEndGap = 0;
            }
            else
            {
                // The spare width is split evenly on both sides, e.g. an exact width of 575 with a
                // 475 px row gives 50 px before the first bar.
                mStartGap = mEndGap = (widthSize - numWidth) / 2f;
            }
        }
        else
        {
            // Without an exact width, the view wraps the row and is one bar tall, ignoring the
            // parent's limit; mStartGap keeps its previous value, 0 unless an earlier exact
            // measure set it.
            widthSize = numWidth;
            heightSize = mBarWidth;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight();
        // Centers the bars vertically, e.g. a height of 45 with 25 px bars gives top 10; in a view
        // shorter than a bar, drawing starts at the top.
        float top = mBarWidth < height ? (height - mBarWidth) / 2f : 0;
        float bottom = top + mBarWidth;
        // Each loop step moves right by one bar plus one gap, starting after the leading gap.
        float left_x = mStartGap;
        float right_x = left_x + mBarWidth;

        mPaint.setStyle(Paint.Style.FILL);

        // A zero value paints every bar in the base color and skips the ratio below, so the
        // maximum is not used.
        if (mCurrValue == 0)
        {
            mPaint.setColor(mBarColor);
            for (int i = 0; i < mBarCount; i++)
            {
                canvas.drawRect(left_x, top, right_x, bottom, mPaint);
                left_x = right_x + mGapWidth;
                right_x = left_x + mBarWidth;
            }
        }
        else
        {
            // Number of filled bars, rounded to nearest and at most all of them. Example: 45 of
            // 100 with 10 bars gives 4.5, which rounds to 5; a value over the max, or any value
            // with a max of 0, fills every bar.
            int count = Math.min(mBarCount, Math.round((float) mCurrValue / mMaxValue * mBarCount));
            // The threshold is inclusive: with a warning value of 30, a value of 30 gets the
            // warning color and 31 gets the normal one.
            if (mCurrValue <= mWarnValue)
            {
                mPaint.setColor(mWarnValueColor);
            }
            else
            {
                mPaint.setColor(mValueColor);
            }
            for (int i = 0; i < count; i++)
            {
                canvas.drawRect(left_x, top, right_x, bottom, mPaint);
                left_x = right_x + mGapWidth;
                right_x = left_x + mBarWidth;
            }

            // The second loop continues from where the filled bars stopped and draws the rest in
            // the base color.
            mPaint.setColor(mBarColor);
            for (int i = 0; i < mBarCount - count; i++)
            {
                canvas.drawRect(left_x, top, right_x, bottom, mPaint);
                left_x = right_x + mGapWidth;
                right_x = left_x + mBarWidth;
            }
        }
    }

    public int getMaxValue()
    {
        return this.mMaxValue;
    }

    /**
     * Changing the maximum alters only the filled count on the next draw.
     */
    public void setMaxValue(int maxValue)
    {
        this.mMaxValue = maxValue;
        invalidate();
    }

    public int getCurrValue()
    {
        return this.mCurrValue;
    }

    public void setCurrValue(int currValue)
    {
        this.mCurrValue = currValue;
        invalidate();
    }

    public int getWarnValue()
    {
        return mWarnValue;
    }

    public void setWarnValue(int warnValue)
    {
        this.mWarnValue = warnValue;
        invalidate();
    }

    public int getBarCount()
    {
        return this.mBarCount;
    }

    /**
     * Only redraws, so the row width and centering gap from the last measure are reused until a
     * new layout pass.
     */
    public void setBarCount(int barCount)
    {
        this.mBarCount = barCount;
        invalidate();
    }

    /**
     * Like the bar count, a new width takes effect in drawing at once, but the measured size and
     * leading gap are not recomputed here.
     */
    public void setBarWidth(int width)
    {
        this.mBarWidth = width;
        invalidate();
    }

    public void setGapWidth(int width)
    {
        this.mGapWidth = width;
        invalidate();
    }

    public void setBarColor(@ColorInt int color)
    {
        this.mBarColor = color;
        invalidate();
    }

    public void setValueColor(@ColorInt int color)
    {
        this.mValueColor = color;
        invalidate();
    }

    public void setWarnValueColor(@ColorInt int color)
    {
        this.mWarnValueColor = color;
        invalidate();
    }
}
