/*
 * Paints an album label background as a filled arc segment of the oval that fits the view's first
 * non-zero size. setPaintColor sets the fill color and repaints.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 专辑标签背景
 */

public class AudioLabelBackgroundView extends View {

    private Paint mPaint;
    private RectF mRectF;

    public AudioLabelBackgroundView(Context context) {
        this(context, null);
    }

    public AudioLabelBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioLabelBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mRectF != null) {
            // Angles run clockwise from the positive x axis, so 45 to 135 degrees covers the
            // bottom of the oval. With useCenter false, FILL paints the area between that arc and
            // its chord.
            canvas.drawArc(mRectF, 45F, 90F, false, mPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect is created only once, on the first call with a positive width, and later
        // resizes keep it.
        if (mRectF == null) {
            if (w > 0)//mRectF只创建一次
                mRectF = new RectF(0, 0, w, h);
        }
    }

    public void setPaintColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }

}
