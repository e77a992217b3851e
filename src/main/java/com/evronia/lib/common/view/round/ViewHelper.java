/*
 * Sets a view's background and then restores the four padding values it had before.
 */
package com.evronia.lib.common.view.round;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View 工具
 */
public class ViewHelper {

    /**
     * Sets the background and keeps the view's own padding, which a drawable background with
     * padding would otherwise replace.
     */
    public static void setBackground(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // The padding is read before this call and written back after it, so the order of these
        // steps matters.
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }
}
