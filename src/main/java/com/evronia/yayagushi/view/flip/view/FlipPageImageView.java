/*
 * Decides for each touch whether the page handles it as zoom and pan, or passes it on to the
 * listener. Every event first feeds the ScaleGestureDetector. A pinch changes scale through
 * setScale, which clamps it and keeps the translation in bounds through moveBy. While zoomed, the
 * GestureDetector turns one-finger drags into pans. The scale field is the shared state: above 1
 * it keeps touches here and makes isEnableAutoToNext return false.
 */
package com.evronia.yayagushi.view.flip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 绘本页图片: a picture book page that can be zoomed with two fingers (1x to 3x) and moved while
 * zoomed. Touches on the unzoomed page are handed to OnTouchEventListener, which is how FlipView
 * gets its taps and flips; while zoomed the page keeps them, and automatic page turning waits.
 */
public class FlipPageImageView extends AppCompatImageView {

    /**
     * Upper bound for scale in setScale; the lower bound of 1 is fixed there.
     */
    private static final float MAX_SCALE = 3f;

    private OnTouchEventListener onTouchEventListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector moveDetector;
    /**
     * Current zoom, held between 1 and MAX_SCALE by setScale; the view's scaleX and scaleY follow
     * it.
     */
    private float scale = 1f;

    public FlipPageImageView(Context context) {
        this(context, null);
    }

    public FlipPageImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipPageImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies rather than sets. At 2x a factor of 1.1 gives 2.2, while 2.9 times
                // 1.1 gives 3.19, which is clamped to 3.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the page with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.onTouchEventListener = listener;
    }

    /**
     * Automatic page turning only goes on while the page is not zoomed.
     */
    public boolean isEnableAutoToNext() {
        return scale <= 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first so it can follow a pinch from its first pointer on.
        scaleDetector.onTouchEvent(event);
        // A pinch or a zoomed page keeps the touch; otherwise the listener decides what it means.
        if (scale > 1f || scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            // While zoomed, drags only pan. These events never reach FlipView, so no flip or tap
            // happens.
            moveDetector.onTouchEvent(event);
            return true;
        }
        if (onTouchEventListener != null) {
            // Returning true keeps the rest of the gesture coming to this view, and FlipView's
            // detector decides between a tap and a fling.
            onTouchEventListener.onPageTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setScale(float newScale) {
        // Clamp example: 0.5 becomes 1, and 4 becomes 3.
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1x the page returns to its place.
        if (scale <= 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            // Zooming out shrinks the allowed range, so the current translation is clamped again
            // to the new bounds.
            moveBy(0, 0);
        }
    }

    /**
     * Moves the zoomed page, never so far that its edge comes inside the view.
     */
    private void moveBy(float dx, float dy) {
        // Scaling is about the view's centre, so half the extra size lies on each side. Example: a
        // 1000 px wide page at 2x gives maxX 1000 * 1 / 2 = 500, so translationX stays between
        // -500 and 500.
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

    public interface OnTouchEventListener {
        void onPageTouchEvent(MotionEvent event);
    }
}
