/*
 * Extends the font edit text with a background drawable built from the view's attributes and
 * style. The background is set after the parent constructor, so it replaces any background the
 * parent applied.
 */
package com.evronia.yayagushi.view.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evronia.lib.common.view.round.RoundDrawable;
import com.evronia.lib.common.view.round.ViewHelper;

public class FontRoundEditText extends FontEditText {

    public FontRoundEditText(Context context) {
        // The one-argument path has no attributes, so the background here is built from null
        // attributes and style 0.
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable background = RoundDrawable.create(context, attrs, defStyleAttr);
        ViewHelper.setBackground(this, background);
    }

    public FontRoundEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FontRoundEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}
