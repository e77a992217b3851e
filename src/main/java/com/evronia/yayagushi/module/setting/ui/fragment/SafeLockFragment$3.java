package com.evronia.yayagushi.module.setting.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs after the units-digit shake. It hides icon two, then starts over with a new problem and
 * empty results.
 */
public class SafeLockFragment$3 extends AnimatorListenerAdapter {
    public final SafeLockFragment fragment;

    public SafeLockFragment$3(SafeLockFragment safeLockFragment) {
        this.fragment = safeLockFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SafeLockFragment.getIconTwo(fragment).setVisibility(View.GONE);
        SafeLockFragment.setAnimating(fragment, false);
        SafeLockFragment.refreshNumbers(fragment);
        SafeLockFragment.getResultOneTv(fragment).setText("");
        SafeLockFragment.getResultTwoTv(fragment).setText("");
        // Resetting inputs[0] to 0 makes the next tap count as the tens digit again.
        SafeLockFragment.getInputs(fragment)[0] = 0;
        SafeLockFragment.getInputs(fragment)[1] = 0;
    }
}
