/*
 * Builds a view background whose corners stay fully rounded at any size. create turns the view's
 * android:background into a RoundDrawable where it is a colour, and onBoundsChange sets the radius
 * again each time the bounds change. Views call create from their constructor with the same
 * attributes and default style they were built with.
 */
package com.evronia.lib.common.view.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * 圆角背景：半径始终是高度的一半（两端为半圆），颜色取自 android:background 的颜色。
 */
public class RoundDrawable extends GradientDrawable {

    /**
     * Reads android:background from the view's attributes. A colour (or colour state list)
     * becomes a RoundDrawable of that colour; any other drawable is returned as it is, and
     * no background gives a transparent RoundDrawable.
     */
    public static Drawable create(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            RoundDrawable drawable = new RoundDrawable();
            if (!array.hasValue(0)) {
                drawable.setColor(0);
                return drawable;
            }
            ColorStateList colors = null;
            try {
                // A value that is not a colour may throw here; it is caught so that the drawable
                // path below gets its turn.
                colors = array.getColorStateList(0);
            } catch (Exception e) {
                // not a colour: the drawable itself is kept below
            }
            if (colors != null) {
                drawable.setColor(colors);
                return drawable;
            }
            Drawable background = array.getDrawable(0);
            if (background instanceof ColorDrawable) {
                drawable.setColor(((ColorDrawable) background).getColor());
                return drawable;
            }
            return background;
        } finally {
            // Runs on every return path, the early ones included.
            array.recycle();
        }
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        // Half the smaller side, so bounds of 300x80 get radius 40 and the short ends become half
        // circles.
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }
}
