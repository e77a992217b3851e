package com.evronia.yayagushi.module.setting.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs after the tens-digit shake. It clears animating and draws a new problem; inputs need no
 * reset because no digit was accepted.
 */
public class SafeLockFragment$4 extends AnimatorListenerAdapter {
    public final SafeLockFragment fragment;

    public SafeLockFragment$4(SafeLockFragment safeLockFragment) {
        this.fragment = safeLockFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SafeLockFragment.setAnimating(fragment, false);
        SafeLockFragment.refreshNumbers(fragment);
        SafeLockFragment.getIconOne(fragment).setVisibility(View.GONE);
    }
}
