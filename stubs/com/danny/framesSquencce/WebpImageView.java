// Working replacement for the frame-sequence WebpImageView: an ImageView that plays the animated
// picture it is given (an animated WebP/GIF through the platform's AnimatedImageDrawable, or an
// AnimationDrawable of frames) a given number of times and then tells its finished listener.
package com.danny.framesSquencce;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebpImageView extends ImageView {
    public interface FinishedListener {
        void onFinished();
    }

    private FinishedListener finishedListener;
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            notifyFinished();
        }
    };
    private final Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            notifyFinished();
        }
    };

    public WebpImageView(Context context) {
        super(context);
    }

    public WebpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFinishedListener(FinishedListener listener) {
        this.finishedListener = listener;
    }

    /**
     * Plays the picture loopCount times (0 or less: for ever); with nothing to play, the finished
     * listener is told at once.
     */
    public void playAnimation(int loopCount) {
        stopAnimation();
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) drawable;
            animated.setRepeatCount(loopCount <= 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
            animated.registerAnimationCallback(animationCallback);
            animated.start();
        } else if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            frames.setOneShot(false);
            frames.start();
            if (loopCount > 0) {
                long duration = 0;
                for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                    duration += frames.getDuration(i);
                }
                postDelayed(finishRunnable, duration * loopCount);
            }
        } else {
            post(finishRunnable);
        }
    }

    private void stopAnimation() {
        removeCallbacks(finishRunnable);
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).unregisterAnimationCallback(animationCallback);
            ((AnimatedImageDrawable) drawable).stop();
        } else if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    private void notifyFinished() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        if (finishedListener != null) {
            finishedListener.onFinished();
        }
    }

    /** Stops the animation and lets go of the picture. */
    public void destroy() {
        stopAnimation();
        setImageDrawable(null);
    }
}
