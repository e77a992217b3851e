/*
 * Draws a prepared list of text lines in a fixed grey using a paint from TextPaintUtil. It does no
 * wrapping or measuring, so callers split text into lines and hand them over through setLineList,
 * which triggers a redraw.
 */
package com.evronia.yayagushi.view.flip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.flip.util.TextPaintUtil;

import java.util.List;

public class FlipTextView extends View {

    private Paint mPaint;
    private List<String> lineList;
    private int paddingTop;

    public FlipTextView(Context context) {
        this(context, null);
    }

    public FlipTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = TextPaintUtil.getTextPaint(context);
        mPaint.setColor(Color.parseColor("#555555"));
        paddingTop = getResources().getDimensionPixelSize(R.dimen.dimen_30);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    /**
     * The first baseline sits dimen_30 below the top and each later line dimen_20 lower, all at x
     * 0. Three lines with padding p and step s land at p, p+s and p+2s. A null or empty list draws
     * nothing, and lines past the view's height fall outside the canvas.
     */
    private void drawText(Canvas canvas) {
        if (CollectionsUtil.isEmpty(lineList)) {
            return;
        }
        int top = paddingTop;
        for (int row = 0; row < lineList.size(); row++) {
            String str = lineList.get(row);
            canvas.drawText(str, 0, top, mPaint);
            top += getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20);
        }
    }

    /**
     * Keeps the caller's list by reference. Later changes to it appear only on the next redraw.
     */
    public void setLineList(List<String> lineList) {
        this.lineList = lineList;
        invalidate();
    }
}
