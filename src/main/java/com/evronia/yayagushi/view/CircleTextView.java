/*
 * Draws a filled circle, then the normal text over it. The circle is drawn in onDraw before
 * super.onDraw, which is what puts the text on top. setColor changes only the circle's paint.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Text on a filled circle. The circle's color can be set from a color string such as "#FF8A3D".
 */
public class CircleTextView extends FontTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the fill color until setColor is given a valid string.
        circlePaint.setColor(Color.parseColor("#FF8A3D"));
        setGravity(Gravity.CENTER);
    }

    /**
     * A string that is not a color keeps the current color.
     */
    public void setColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; the
            // catch keeps the old color.
            circlePaint.setColor(Color.parseColor(color));
            invalidate();
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred, with a radius of half the smaller side, so in a wide view it does
        // not reach the left and right edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
