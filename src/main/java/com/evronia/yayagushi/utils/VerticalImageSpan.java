/*
 * getSize reports the drawable's width and gives the line the text's own metrics. draw then shifts
 * the canvas so that the drawable's vertical middle meets the middle of the text.
 */
package com.evronia.yayagushi.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line instead of on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            // The line keeps the text's own height; the image is centred in it.
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            fm.ascent = fontFm.ascent;
            fm.descent = fontFm.descent;
            fm.top = fontFm.top;
            fm.bottom = fontFm.bottom;
        }
        // The width is bounds.right, which assumes the bounds start at 0; a drawable whose bounds
        // were never set takes up no width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore undo the translate, so later drawing on the canvas keeps its own
        // position.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre of the text is y + (descent + ascent) / 2; the drawable is moved so its centre
        // lies there.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
