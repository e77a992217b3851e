/*
 * Draws a progress ring. setProgress stores a clamped value and asks for a redraw. onDraw works
 * out the ring's square each time from the view's smaller side. It draws the full pale ring first,
 * then draws the progress arc over it, starting at the top.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Ring-shaped progress from 0 to 100: a light full ring with the done part drawn over it,
 * clockwise from the top.
 */
public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 3dp stroke width in pixels; both rings share it.
        float strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF8A3D"));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the ring is moved in by half its width. Without
        // this, the outer half of the stroke would be cut off at the view's edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        // The ring sits in the top-left square of the view. Example at density 1 (stroke 3) in a
        // 100×60 view: the rect is (1.5, 1.5, 58.5, 58.5), so the ring is not centred
        // horizontally.
        float size = Math.min(getWidth(), getHeight());
        ringRect.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(ringRect, 0, 360, false, backgroundPaint);
        // 0° points to the right, so -90 starts at the top, and a positive sweep runs clockwise.
        // Example: progress 25 sweeps 90° and ends at the right.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, progressPaint);
    }
}
