/*
 * Adds a background drawable to the font text view, built from the view's attributes and default
 * style.
 */
package com.evronia.yayagushi.view.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evronia.lib.common.view.round.RoundDrawable;
import com.evronia.lib.common.view.round.ViewHelper;

public class FontRoundTextView extends FontTextView {

    public FontRoundTextView(Context context) {
        // The shorter constructors chain through this(...) to the three-argument one, so the
        // background is built exactly once. When none are given, it uses null attributes and style
        // 0.
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable background = RoundDrawable.create(context, attrs, defStyleAttr);
        ViewHelper.setBackground(this, background);
    }

    public FontRoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontRoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}
