/*
 * A single-method callback that takes no arguments and returns nothing.
 */
package com.evronia.yayagushi.utils.listener;

/**
 * Called when a click animation has finished (or at once when click animations are off).
 */
public interface OnAnimationEndListener {

    void onAnimationEnd();

}
