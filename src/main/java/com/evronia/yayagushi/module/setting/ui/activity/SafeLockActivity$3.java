package com.evronia.yayagushi.module.setting.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SafeLockActivity$3 extends AnimatorListenerAdapter {
    public final SafeLockActivity activity;

    public SafeLockActivity$3(SafeLockActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the wrong-second-digit shake. It hides icon two, unblocks taps and sets a new question.
     * It also clears both shown digits and userInput, so the next tap counts as a first digit.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SafeLockActivity.getIconTwo(activity).setVisibility(View.GONE);
        SafeLockActivity.setAnimating(activity, false);
        SafeLockActivity.regenerateQuestion(activity);
        SafeLockActivity.getResultOneText(activity).setText("");
        SafeLockActivity.getResultTwoText(activity).setText("");
        SafeLockActivity.getUserInput(activity)[0] = 0;
        SafeLockActivity.getUserInput(activity)[1] = 0;
    }
}
