/*
 * A foreground-colour span that also applies a text size in pixels and an underline setting when
 * it is drawn.
 */
package com.evronia.yayagushi.utils;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class MyColorSpan extends ForegroundColorSpan {
    public boolean underlined;
    public int color;
    public int textSize;

    public MyColorSpan(boolean underlined, int color, int textSize) {
        // The colour is also passed to the parent span, so getForegroundColor reports the same
        // value.
        super(color);
        this.underlined = underlined;
        this.color = color;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.linkColor = color;
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setUnderlineText(underlined);
    }
}
