package com.evronia.yayagushi.module.setting.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SafeLockActivity$4 extends AnimatorListenerAdapter {
    public final SafeLockActivity activity;

    public SafeLockActivity$4(SafeLockActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the wrong-first-digit shake by unblocking taps and swapping the question. userInput[0]
     * is still 0, so the next tap is again a first digit.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SafeLockActivity.setAnimating(activity, false);
        SafeLockActivity.regenerateQuestion(activity);
        SafeLockActivity.getIconOne(activity).setVisibility(View.GONE);
    }
}
