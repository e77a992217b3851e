/*
 * In the constructor the bar registers its own change listener with the parent class and turns
 * each callback into calls on OnProgressChangedListener. The tracking flag tells a finger drag
 * from any other change, so getProgressOnFinally comes once, at the end of a drag, or right away
 * for a change made in code. onDraw draws the normal bar, then a filled circle with the progress
 * number centred above the thumb.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar with a bubble above the thumb that shows the current position. The listener hears every
 * change, the position when the finger is lifted, and the final position once the change is over
 * (after a drag, or after setProgress from code).
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener onProgressChangedListener;
    /**
     * Set in onStartTrackingTouch and cleared in onStopTrackingTouch. While it is true,
     * onProgressChanged holds back getProgressOnFinally.
     */
    private boolean tracking;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePaint.setColor(Color.parseColor("#FF8A3D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        // This listener is the only bridge to OnProgressChangedListener. Calling
        // setOnSeekBarChangeListener on this bar would replace it, and the bar's own callbacks
        // would then stop.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, progress, getProgressFloat(), fromUser);
                    // A change outside a drag, such as setProgress from code, is final at once, so
                    // it is reported both as a change and as the final position.
                    if (!tracking) {
                        onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, progress, getProgressFloat(), fromUser);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (onProgressChangedListener != null) {
                    // The order at lift is: getProgressOnActionUp, then getProgressOnFinally with
                    // fromUser true.
                    onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgressFloat());
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgressFloat(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    /**
     * The position as a fraction of the whole bar, from 0 to 1.
     */
    public float getProgressFloat() {
        // Example: progress 25 of max 100 gives 0.25. A max of 0 returns 0 instead of dividing by
        // zero.
        return getMax() == 0 ? 0f : (float) getProgress() / getMax();
    }

    /**
     * Drops the listener, so a bar that outlives its page calls back into nothing.
     */
    public void recycle() {
        onProgressChangedListener = null;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        // The bubble sits over the thumb, in the padding above the track.
        float radius = textPaint.getTextSize();
        // The thumb's bounds are measured inside the padded track area. Adding the left padding
        // and taking off the thumb offset brings the centre into view coordinates.
        float cx = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
        // Example: radius 36 and top padding 100 give cy 64. With top padding 40 the value would
        // be 4, so the floor of 36 keeps the circle from being cut off at the top.
        float cy = Math.max(radius, getPaddingTop() - radius);
        canvas.drawCircle(cx, cy, radius, bubblePaint);
        // ascent is negative and descent positive. Taking half their sum off the centre moves the
        // baseline down, so the digits sit in the middle of the circle.
        canvas.drawText(String.valueOf(getProgress()), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
