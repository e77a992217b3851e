/*
 * Renders an Android View offscreen into a Bitmap. When a size is requested, or the view has no
 * size yet, measureAndLayout measures it with exact or unspecified specs and lays it out at the
 * origin. drawToBitmap then allocates a bitmap of the view's resulting size and draws the view
 * into it. Both public methods return null if the view still lacks a positive width and height.
 */
package com.evronia.yayagushi.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class BitmapViewCore {

    public static Bitmap createBitmapOfSize(View view, int width, int height, Bitmap.Config config) {
        // 宽高若有一个小于等于0，则会影响width,height的测量，layout结果
        measureAndLayout(view, width, height);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return BitmapViewCore.drawToBitmap(view, config);
        }
        return null;
    }

    /**
     * A view that already has a size is drawn as it is. Otherwise it is forced to the default
     * display's full pixel size, so on a 1080x2400 screen it is measured at exactly 1080x2400.
     */
    public static Bitmap createBitmap(View view, Bitmap.Config config) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return BitmapViewCore.drawToBitmap(view, config);
        } else {
            DisplayMetrics displayMetrics = getDisplayMetrics(view.getContext());
            return BitmapViewCore.createBitmapOfSize(view, displayMetrics.widthPixels, displayMetrics.heightPixels, config);
        }
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }

    private static void measureAndLayout(View view, int width, int height) {
        int widthSpecMode;
        int heightSpecMode;
        // A non-positive side means no constraint: with width 720 and height 0 the view is exactly
        // 720 wide and chooses its own height.
        if (height <= 0) {
            heightSpecMode = View.MeasureSpec.UNSPECIFIED;
        } else {
            heightSpecMode = View.MeasureSpec.EXACTLY;
        }

        widthSpecMode = width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                widthSpecMode);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                heightSpecMode);

        view.measure(widthMeasureSpec, heightMeasureSpec);

        // Layout is skipped when either measured side is zero, which leaves the view's previous
        // bounds in place.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    private static Bitmap drawToBitmap(View view, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // A failed draw frees the bitmap it allocated, and then the exception propagates.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            throw e;
        }
    }

}
