/*
 * Draws a fixed-size start-reading button by hand. init() reads dimensions and precomputes three
 * layered rounded background rectangles, a progress rectangle and a bubble bitmap. onDraw() paints
 * them in that order and puts the label text on top. setProgress() and setText() update the label
 * and the progress rectangle, then invalidate to trigger a redraw. The geometry comes from
 * dimension resources rather than from the measured view size.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FontTypefaceUtil;

public class PictureStartReadBtnView extends View {
    private Paint mPaint;
    private TextPaint mTextPaint;
    /**
     * Corner radius of the outermost rectangle only; mRadius is used for the inner rectangles and
     * the progress bar.
     */
    private int mBgRadius;
    private int mRadius;//圆角
    private RectF bgRoundRectF1;
    private RectF bgRoundRectF2;
    private RectF bgRoundRectF3;
    private RectF progressRoundRectF;
    private Bitmap mBubbleBitmap;
    private String mTextStr;
    private int mTextY;
    private int width;
    /**
     * Last value passed to setProgress. onDraw draws the progress bar only while this is above
     * zero.
     */
    private int progress;
    private int mProgressWidth;
    private int mProgressLeftBound;
    private int mProgressRightBound;

    public PictureStartReadBtnView(Context context) {
        this(context, null);
    }

    public PictureStartReadBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PictureStartReadBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);//实心
        mPaint.setStrokeWidth(1f);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_20));
        mTextPaint.setColor(Color.parseColor("#ffffffff"));
        mTextPaint.setTypeface(FontTypefaceUtil.typefaceSecondary);
        mTextStr = getResources().getString(R.string.picture_detail_start_read);

        mTextY = getResources().getDimensionPixelSize(R.dimen.dimen_26);

        width = getResources().getDimensionPixelSize(R.dimen.dimen_156);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_48);
        mRadius = getResources().getDimensionPixelSize(R.dimen.dimen_20);
        mBgRadius = getResources().getDimensionPixelSize(R.dimen.dimen_24);

        int progressBgMarginTop = getResources().getDimensionPixelSize(R.dimen.dimen_3);
        int progressBgMarginBottom = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        int progressMarginRight = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        int progressMarginLeft = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // Progress runs across this width, starting from mProgressLeftBound, which lies a full
        // rounded cap (twice mRadius) past the left inset. At 100, setProgress instead snaps the
        // right edge to mProgressRightBound, which is the inner rectangles' right edge.
        mProgressWidth = width - progressMarginLeft - mRadius * 2;
        mProgressLeftBound = progressBgMarginTop + mRadius * 2;
        mProgressRightBound = width - progressBgMarginTop;

        bgRoundRectF1 = new RectF(0, 0, width, height);
        bgRoundRectF2 = new RectF(progressBgMarginTop, progressBgMarginBottom, width - progressBgMarginTop, height - progressBgMarginTop);
        bgRoundRectF3 = new RectF(progressBgMarginTop, 0, width - progressBgMarginTop, height - progressMarginRight);
        // Shares bgRoundRectF3's left, top and bottom, so the bar sits inside that layer. Its
        // right edge starts at twice mRadius and is the only edge setProgress moves later.
        progressRoundRectF = new RectF(progressBgMarginTop, 0, mRadius << 1, height - progressMarginRight);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth
                = options.outHeight
                = (int) (bgRoundRectF3.bottom - bgRoundRectF3.top);
        mBubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_reading_bubble, options);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#ff60b1de"));
        canvas.drawRoundRect(bgRoundRectF1, mBgRadius, mBgRadius, mPaint);
        mPaint.setColor(Color.parseColor("#ff82c234"));
        canvas.drawRoundRect(bgRoundRectF2, mRadius, mRadius, mPaint);
        mPaint.setColor(Color.parseColor("#ffb8d900"));
        canvas.drawRoundRect(bgRoundRectF3, mRadius, mRadius, mPaint);
        if (progress > 0) {
            mPaint.setColor(Color.parseColor("#ffAAC800"));
            canvas.drawRoundRect(progressRoundRectF, mRadius, mRadius, mPaint);
        }
        // Drawn after the progress bar so the bubble stays visible on top of it, at the left edge
        // of the innermost layer.
        canvas.drawBitmap(mBubbleBitmap, bgRoundRectF3.left, 0, mPaint);

        // Centres the text horizontally within the dimension-based width, not getWidth(); the
        // baseline is the fixed mTextY.
        float textWidth = (float) width;
        textWidth -= mTextPaint.measureText(mTextStr);
        canvas.drawText(mTextStr, textWidth / 2, mTextY, mTextPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values from 0 to 99 show a loading percentage and stretch the bar. For example, progress
        // 50 puts the right edge at mProgressLeftBound plus half of mProgressWidth.
        if (progress < 100 && progress >= 0) {
            mTextStr = "加载中" + progress + "%";
            progressRoundRectF.right = mProgressLeftBound + (float) progress / 100 * mProgressWidth;
        } else if (progress == 100) {
            mTextStr = getResources().getString(R.string.picture_detail_start_read);
            progressRoundRectF.right = mProgressRightBound;
        } else {
            mTextStr = getResources().getString(R.string.picture_detail_start_read);
        }
        invalidate();
    }

    public void setText(String mTextStr) {
        this.mTextStr = mTextStr;
        // A null label becomes empty so that measureText and drawText in onDraw always get a
        // string.
        if (this.mTextStr == null) {
            this.mTextStr = "";
        }
        invalidate();
    }
}
