/*
 * Draws a pull indicator. onPull stores the progress and a rotation, onRefreshBegin sets spinning,
 * and onReset clears all three; each of them invalidates, so onDraw paints the disc and the arc
 * from that state. While spinning, onDraw moves the rotation on and schedules the next frame
 * itself, so the animation keeps running until onReset.
 */
package com.evronia.widget.horzontalrefresh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material 风格的刷新头：白色圆底上的一段圆弧，拉出时圆弧随进度变长，刷新时转动。
 *
 * @param <T> the layout the header sits in
 */
public class MaterialHeader<T extends SmoothRefreshLayout> extends View implements IRefreshView<T> {

    /**
     * Diameter of the white disc; SIZE_DP is the larger measured size that holds it.
     */
    private static final float CIRCLE_DP = 40f;
    private static final float SIZE_DP = 64f;
    private static final float STROKE_DP = 3f;
    private static final float MAX_SWEEP = 270f;
    /**
     * Degrees turned per frame while refreshing.
     */
    private static final float SPIN_STEP = 8f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private float progress;
    private float rotation;
    private boolean spinning;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setColor(0xFF4CAF50);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(STROKE_DP * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 64 dp unless the parent constrains it; at density 2 that is 128 px.
        int size = Math.round(SIZE_DP * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = CIRCLE_DP * density / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // The arc sits two stroke widths inside the disc: at density 2 the radius is 40 px and 40
        // - 12 = 28 px.
        float arcRadius = radius - 2 * STROKE_DP * density;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        // Progress 0.5 gives alpha 128 and a 135 degree sweep; values above 1 are capped, and
        // while spinning the full 270 degrees is always drawn opaque.
        arcPaint.setAlpha(spinning ? 255 : Math.round(Math.min(1f, progress) * 255));
        float sweep = spinning ? MAX_SWEEP : Math.min(1f, progress) * MAX_SWEEP;
        // The minus 90 puts rotation 0 at the top of the circle.
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, arcPaint);
        if (spinning) {
            // At 8 degrees a frame, one full turn takes 45 frames.
            rotation = (rotation + SPIN_STEP) % 360f;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPull(T layout, float progress) {
        this.progress = progress;
        // The arc turns as it is pulled, up to half a turn at full progress.
        this.rotation = Math.min(1f, progress) * 180f;
        invalidate();
    }

    @Override
    public void onRefreshBegin(T layout) {
        spinning = true;
        invalidate();
    }

    @Override
    public void onReset(T layout) {
        spinning = false;
        progress = 0;
        rotation = 0;
        invalidate();
    }
}
