/*
 * LinearLayout that swaps its background for a RoundDrawable right after construction; the shorter
 * constructors chain to the three-argument one, so every path sets it.
 */
package com.evronia.lib.common.view.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with a {@link RoundDrawable} background.
 */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewHelper keeps the padding that came from the layout attributes.
        ViewHelper.setBackground(this, RoundDrawable.create(context, attrs, defStyleAttr));
    }
}
