/*
 * Builds a FrameLayout that holds one centred FontTextView, created in the constructor; setText
 * and setTextColor pass straight to it. onTouchEvent shrinks the whole view on the first touch and
 * restores it on lift or cancel. It then lets FrameLayout detect the click, which ends in
 * performClick and so in the listener.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Button made of a shape background (the layout's or setBackgroundResource's) and a centred text.
 * It shrinks a little while pressed and reports a tap through OnBtnClickListener.
 * setBackgroundAlpha dims only the background, so a disabled look keeps the text readable.
 */
public class BtnPressShapeLayout extends FrameLayout {

    /**
     * The view is drawn at 95% of its size, 5% smaller, while the finger is down.
     */
    private static final float PRESSED_SCALE = 0.95f;

    private final FontTextView textView;
    private OnBtnClickListener onBtnClickListener;

    public BtnPressShapeLayout(@NonNull Context context) {
        this(context, null);
    }

    public BtnPressShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnPressShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new FontTextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Without this, FrameLayout's touch handling would refuse the first touch. No later events
        // of that gesture would then arrive, so neither the scale-back nor the click would happen.
        setClickable(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * alpha runs from 0 (clear) to 1 (opaque).
     */
    public void setBackgroundAlpha(float alpha) {
        if (getBackground() != null) {
            // mutate gives this view its own drawable state, so the alpha does not spread to other
            // views that share the same background resource. Example: 0.5 gives (int) 127.5 = 127.
            getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so extra fingers fall to default and do not
        // change the scale.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
            default:
                break;
        }
        // The scale is only visual; the parent still decides whether the gesture counts as a
        // click.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any plain OnClickListener first. With a button listener set, the
        // tap is reported as handled even if there was no plain listener.
        boolean handled = super.performClick();
        if (onBtnClickListener != null) {
            onBtnClickListener.onBtnClick();
            return true;
        }
        return handled;
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }
}
