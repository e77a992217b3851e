/*
 * Measures to a 4×40dp bar unless the parent sets the size. Attaching to a window starts an
 * endless animator that goes back and forth, with a random peak and a random period. Each update
 * stores the value in level and redraws. Detaching cancels the animator. onDraw draws a rounded
 * bar whose height is level times the view's height.
 */
package com.evronia.yayagushi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Random;

/**
 * @description:音量分布控件-单个音量条: one rounded bar of VolumeGroup. While shown it rises and
 * falls on its own, each bar at its own pace, so the group looks like a live voice level.
 */
public class VolumeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final int barWidth;
    private final int barHeight;
    /**
     * The bar's height as a fraction of the view's height; 0.2 is drawn until the animation
     * starts.
     */
    private float level = 0.2f;
    private ValueAnimator animator;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = (int) (4 * density);
        barHeight = (int) (40 * density);
        paint.setColor(Color.parseColor("#55D8FC"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the 4dp by 40dp default for wrap_content, caps it by an at-most limit,
        // and gives way to an exact size.
        setMeasuredDimension(resolveSize(barWidth, widthMeasureSpec), resolveSize(barHeight, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new random peak and period are drawn on every attach, so each bar, and each new
        // attach, moves at its own pace.
        Random random = new Random();
        // The peak lies between 0.3 and 1.0; for example, nextFloat 0.5 gives 0.65.
        animator = ValueAnimator.ofFloat(0.2f, 0.3f + 0.7f * random.nextFloat());
        // One way takes 300 to 699 ms, so a full rise and fall takes twice that.
        animator.setDuration(300 + random.nextInt(400));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops updates to a view that is no longer shown and lets the animator go. The
        // next attach builds a new one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar grows from the middle, up and down alike.
        float height = getHeight() * level;
        float top = (getHeight() - height) / 2f;
        barRect.set(0, top, getWidth(), top + height);
        // A corner radius of half the width gives rounded ends; for example, a width of 12 gives a
        // radius of 6.
        canvas.drawRoundRect(barRect, getWidth() / 2f, getWidth() / 2f, paint);
    }
}
