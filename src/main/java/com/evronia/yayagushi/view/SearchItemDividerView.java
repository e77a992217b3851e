/*
 * Draws a vertical dashed line along the left edge, with dashes and gaps both dimen_4 long, a
 * round-capped stroke dimen_1 wide and a fixed color.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evronia.yayagushi.R;

public class SearchItemDividerView extends View {

    private Paint mPaint;
    private int height;
    /**
     * The field initializer runs after the View super constructor, so getResources is already
     * available.
     */
    private int mDistance = getResources().getDimensionPixelSize(R.dimen.dimen_4);

    public SearchItemDividerView(Context context) {
        this(context, null);
    }

    public SearchItemDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff5368AE"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (height > 0) {
            int x = 0;
            // With a height of 20 and a distance of 4, the dashes cover 0-4, 8-12 and 16-20.
            for (int i = 0; i < height; i += mDistance * 2) {
                canvas.drawLine(x, i, x, i + mDistance, mPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawn length follows the latest height; nothing is drawn until the height is above
        // zero.
        height = h;
    }
}
