/*
 * Fills a strip at the top of the view with the img_nevbar bitmap, repeated so it fills the strip.
 * Each constructor decodes the bitmap twice: first to read its bounds, then scaled so its height
 * equals the dimen_70 pixel size. The result becomes a repeating shader on the paint. The first
 * size change fixes the strip at the measured width and that height, and onDraw fills it.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

public class CustomTitleBarBgView extends View {
    private Paint paint;
    private Rect rect;
    /**
     * Field initializers run after the View superclass constructor, so resources are available
     * here and to the constructor bodies.
     */
    private final int TITLE_BAR_BG_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dimen_70);

    public CustomTitleBarBgView(Context context) {
        super(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. The bitmap returned
        // here is discarded by the next decode.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        {
            options.inJustDecodeBounds = false;
            // Using the source height as inDensity and the target height as inTargetDensity scales
            // the decode by target/source. Example: a 140 px tall image and a 210 px target give a
            // 1.5× bitmap, 210 px tall.
            options.inDensity = options.outHeight;
            options.inTargetDensity = TITLE_BAR_BG_HEIGHT;
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Built only on the first size change, so later width changes keep the first measured
        // width.
        if (rect == null) {
            rect = new Rect(0, 0, getMeasuredWidth(), TITLE_BAR_BG_HEIGHT);
        }
    }

    /**
     * Same decode and paint setup as the single-argument constructor.
     */
    public CustomTitleBarBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        {
            options.inJustDecodeBounds = false;
            options.inDensity = options.outHeight;
            options.inTargetDensity = TITLE_BAR_BG_HEIGHT;
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Same decode and paint setup as the single-argument constructor.
     */
    public CustomTitleBarBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        {
            options.inJustDecodeBounds = false;
            options.inDensity = options.outHeight;
            options.inTargetDensity = TITLE_BAR_BG_HEIGHT;
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_nevbar, options);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
}
