/*
 * Draws a prompt background: a filled bar with rounded ends across the bottom, and a triangular
 * pointer rising from it near a given x. setBgColorAndDotX stores the color and x and rebuilds
 * both shapes. After the first build, each size change rebuilds them again. Until
 * setBgColorAndDotX has been called with a value other than 0, nothing is drawn.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

public class CourseLevelItemPromptBgView extends View {

    private Paint mPaint;

    private CornerPathEffect mCornerPathEffect;

    private Path mPath;
    private Path mBackPath;

    private int width, height;

    private RectF roundRectF;

    /**
     * Half of dimen_32, which is also the bar's height, so the bar's ends are semicircles.
     */
    private int mRadius;

    private int mColor;

    private int mDotX;

    public CourseLevelItemPromptBgView(Context context) {
        this(context, null);
    }

    public CourseLevelItemPromptBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CourseLevelItemPromptBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);

        mCornerPathEffect = new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.dimen_8));

        mPath = new Path();

        mBackPath = new Path();
    }

    private void reDraw() {
        mPaint.setColor(mColor);

        int def32 = getResources().getDimensionPixelSize(R.dimen.dimen_32);
        mRadius = def32 >> 1;

        int def7 = getResources().getDimensionPixelSize(R.dimen.dimen_7_5);
        // Uses the size from the last onSizeChanged. A resize rebuilds the paths, as does a
        // changed color or dotX.
        roundRectF = new RectF(0, height - def32, width, height);

        int def4 = getResources().getDimensionPixelSize(R.dimen.dimen_4);
        mPath.reset();
        mBackPath.reset();
        // The pointer's base runs along the bar's top edge from dotX − 2·def7 to dotX, and its tip
        // is at dotX − def7, def4 pixels below the view's top. Example: def7 = 15 and dotX = 100
        // give a base from 70 to 100 and a tip at 85. The two paths trace this outline in opposite
        // directions.
        mPath.moveTo(mDotX - (def7 * 2), roundRectF.top);
        mPath.lineTo(mDotX - def7, def4);
        mPath.lineTo(mDotX, roundRectF.top);
        mPath.lineTo(mDotX, roundRectF.bottom);

        mBackPath.moveTo(mDotX, roundRectF.top);
        mBackPath.lineTo(mDotX - def7, def4);
        mBackPath.lineTo(mDotX - (def7 * 2), roundRectF.top);
        mBackPath.lineTo(mDotX - (def7 * 2), roundRectF.bottom);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (roundRectF == null) {
            return;
        }
        // The corner effect rounds only the pointer paths, with radius dimen_8. It is cleared
        // before the bar is drawn so the bar keeps its own radius.
        mPaint.setPathEffect(mCornerPathEffect);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mBackPath, mPaint);
        mPaint.setPathEffect(null);
        canvas.drawRoundRect(roundRectF, mRadius, mRadius, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Before the first setBgColorAndDotX there are no shapes to rebuild, and width and height
        // are simply stored.
        if (roundRectF != null) {
            reDraw();
        }
    }

    public void setBgColorAndDotX(@ColorInt int color, int dotX) {
        // Unchanged values skip the rebuild. Because the fields start at 0, a first call with
        // color 0 and dotX 0 builds nothing.
        if (mColor != color || mDotX != dotX) {
            this.mColor = color;
            this.mDotX = dotX;
            reDraw();
        }
    }
}
