/*
 * Draws a horizontally centred row of dots, one of them highlighted, that sweeps back and forth. A
 * main-thread Handler reruns mRunnable every 300 ms; each run moves mIndex by step, reverses at
 * either end and calls invalidate. onDraw then paints the dot at mIndex with the fill colour and
 * the rest with the base colour. The animation starts in the constructors and again on attach, and
 * stops on detach.
 */
package com.my.deepak5.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.my.deepak5.R;

public class DotsProgressBar extends View {

    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG), mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler mHandler = new Handler();
    private float mRadius;
    /**
     * margin is the pixel gap between dots. An mIndex of -1 highlights no dot until the first
     * tick.
     */
    private int mIndex = 0, margin = 5, widthSize, heightSize, mDotCount = 7;
    private int step = 1;

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRadius = context.getResources().getDimension(R.dimen.circle_indicator_radius);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(getResources().getColor(R.color.color_new_bar));

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.artworkbg));
        start();
    }

    /**
     * Takes effect on the next tick and draw; measured height does not depend on the count.
     */
    public void setDotsCount(int mDotsCount) {
        mDotCount = mDotsCount;
    }

    public void start() {
        // With step 1 the first tick lands on dot 0. If stop() came during a backward sweep, step
        // is still -1, so mIndex becomes -2 and is reset to 1.
        mIndex = -1;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    // The animation runs only while the view is attached, so a closed screen does not keep it.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    // Moves the highlighted dot back and forth across the row
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace with 7 dots: 0 to 6, then 7 is past the end, giving index 5 and step -1, down
            // to 0, then -1 gives index 1 and step 1. With one dot, 1 is past the end and the
            // index stays at 0.
            mIndex += step;
            if (mIndex < 0) {
                mIndex = 1;
                step = 1;
            } else if (mIndex > mDotCount - 1) {
                if (mDotCount - 2 >= 0) {
                    mIndex = mDotCount - 2;
                    step = -1;
                } else {
                    mIndex = 0;
                    step = 1;
                }
            }
            invalidate();
            // The task reposts itself and runs until stop() or a detach removes it.
            mHandler.postDelayed(mRunnable, 300);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always one dot diameter plus vertical padding, whatever the spec asks; mRadius
        // is truncated to int before doubling.
        heightSize = (int) mRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 500, radius 10, 7 dots and margin 5 give (500 - 140 - 30) / 2 = 165 as
        // the first circle's x. firstY uses integer division of heightSize.
        float firstX = (widthSize - (mDotCount * mRadius * 2) - (mDotCount - 1) * margin) / 2;
        float firstY = heightSize / 2;
        float circleX = firstX;
        for (int index = 0; index < mDotCount; index++) {
            if (index == mIndex) {
                canvas.drawCircle(circleX, firstY, mRadius, mPaintFill);
            } else {
                canvas.drawCircle(circleX, firstY, mRadius, mPaint);
            }
            circleX = circleX + (mRadius * 2) + margin;
        }

    }

}
