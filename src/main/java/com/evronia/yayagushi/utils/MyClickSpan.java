/*
 * A clickable text span that forwards taps to a View.OnClickListener and draws its text with a
 * fixed colour, size and underline setting.
 */
package com.evronia.yayagushi.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class MyClickSpan extends ClickableSpan {
    public boolean underlined;
    public int color;
    /**
     * Passed to TextPaint.setTextSize, so the value is in pixels.
     */
    public int textSize;
    public View.OnClickListener clickListener;

    public MyClickSpan(boolean underlined, int color, int textSize, View.OnClickListener clickListener) {
        this.underlined = underlined;
        this.color = color;
        this.textSize = textSize;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing and the highlight colour is left unchanged.
        if (this.clickListener != null) {
            this.clickListener.onClick(widget);
            // A transparent highlight removes the coloured background that TextView draws behind a
            // pressed span.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(
                        widget.getContext().getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Setting both linkColor and the paint colour makes the span's own colour override the
        // TextView's link colour.
        paint.linkColor = color;
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setUnderlineText(underlined);
    }
}
