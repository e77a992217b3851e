/*
 * Draws an age-stage indicator from geometry supplied by the caller: dashed vertical dividers, a
 * dim arc path, a bright arc path over it, and a two-circle dot. updateLevel stores the paths, dot
 * centre and divider positions and asks for a redraw. onDraw draws nothing until then, because it
 * checks mDividerXs first. The view's own size is used only for the divider height, taken from the
 * first size change.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

/**
 * 年龄阶段指示View
 */

public class AgeLevelView extends View {
    /**
     * One Paint is reused for every shape. onDraw sets style, width and color before each shape,
     * so the order of those setters matters.
     */
    private Paint mPaint;

    /**
     * Holds the x position of each divider. onDraw reads indexes 0 to mItemCount - 1.
     */
    private int[] mDividerXs;
    @ColorInt
    private int mForeColor;
    private Path mLevelPath;
    private Path mChildArcPath;
    private PointF mDotPointF;

    private int mItemCount;
    private int mPosition;

    private int dp8;
    private int dp4;
    private int dp1;
    /**
     * Set only by the first onSizeChanged call, while width is still 0. Later resizes keep the
     * first height for the dashes.
     */
    private int width, height;

    private int mArcStrokeWidth;//弧形的宽度
    private int mDistance;//循环虚线的间距

    public AgeLevelView(Context context) {
        this(context, null);
    }

    public AgeLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // These values are pixel sizes. The dash length, the dash gap and the arc stroke all use
        // dp4.
        dp1 = getResources().getDimensionPixelSize(R.dimen.dimen_1);
        dp4 = getResources().getDimensionPixelSize(R.dimen.dimen_4);
        dp8 = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        mDistance = dp4;
        mArcStrokeWidth = dp4;
        mPaint = new Paint();
        // Round caps apply to both the dashed lines and the stroked arc paths.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerXs != null) {
            // 虚线
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp1);
            for (int i = 0; i < mItemCount; i++) {
                int dividerX = mDividerXs[i];
                // The divider at index mPosition is drawn opaque white, and the others translucent
                // white.
                mPaint.setColor(Color.parseColor(mPosition == i ? "#FFFFFFFF" : "#66FFFFFF"));
                // The step is one dash plus one gap. With dp4 = 8 px and height 40, dashes cover
                // 0–8, 16–24 and 32–40.
                for (int j = 0; j < height; j += 2 * mDistance) {
                    canvas.drawLine(dividerX, j, dividerX, j + mDistance, mPaint);
                }
            }
            // 弧形虚线
            mPaint.setStrokeWidth(mArcStrokeWidth);
            mPaint.setColor(Color.parseColor("#66FFFFFF"));
            canvas.drawPath(mChildArcPath, mPaint);

            // 亮的弧形
            mPaint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawPath(mLevelPath, mPaint);

            // 小点点
            mPaint.setColor(Color.parseColor("#FFFFFFFF"));
            mPaint.setStyle(Paint.Style.FILL);
            // A white circle of radius dp8 is drawn under a mForeColor circle of radius dp4, which
            // leaves a white ring dp4 wide.
            canvas.drawCircle(mDotPointF.x, mDotPointF.y, (float) dp8, mPaint);
            mPaint.setColor(mForeColor);
            canvas.drawCircle(mDotPointF.x, mDotPointF.y, (float) dp4, mPaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (width < 1){
            width = w;
            height = h;
        }
    }

    /**
     * 更新等级
     *
     * @param position 当前位置 从0开始
     * @param count    全部分类数量
     * @param color    小点颜色
     * @param light    亮路径
     * @param boring   虚线路径
     * @param dot      小点圆心
     * @param level    段之间虚线位置数组
     */
    public void updateLevel(int position, int count, @ColorInt int color, Path light, Path boring, PointF dot, int[] level) {
        // Calls are ignored unless count is positive and position is below it; for example,
        // position 3 with count 3 is dropped and the old state stays drawn. The paths, point and
        // array are kept by reference, so changing them later alters the next draw.
        if (count > 0 && position < count) {
            mPosition = position;
            mItemCount = count;
            mForeColor = color;
            mLevelPath = light;
            mChildArcPath = boring;
            mDotPointF = dot;
            mDividerXs = level;
            invalidate();
        }
    }

}
