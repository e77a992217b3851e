/*
 * Converts design dp values and dimen resources to pixels for smallest-width screen fitting. dp2px
 * scales by the screen's smallest width over the 360 dp design width, while the dimen lookups rely
 * on the resource system picking the values-swXXXdp folder. The remaining methods are aliases of
 * these two.
 */
package com.evronia.smallestwidth;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按屏幕最小宽度适配的尺寸换算。设计稿宽度为 {@link #DESIGN_WIDTH_DP}，
 * 资源中的 dimen_N 按最小宽度（values-swXXXdp）给出，dp 值按同样的比例换算。
 */
public class ConvertUtils {

    /**
     * The smallest width, in dp, that the layouts and the dimens in values/ are drawn for.
     */
    public static final float DESIGN_WIDTH_DP = 360f;

    /**
     * The screen's smallest width in pixels.
     */
    public static int getSmallestWidthPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller side is taken, so the value stays the same when the screen rotates.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A length in design dp as pixels on this screen: scaled so that {@link #DESIGN_WIDTH_DP}
     * is the whole smallest width.
     */
    public static int dp2px(Context context, float dpValue) {
        // For example, a smallest width of 1080 px maps 36 design dp to 36 * 1080 / 360 = 108 px.
        return Math.round(dpValue * getSmallestWidthPx(context) / DESIGN_WIDTH_DP);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * The width of the screen in pixels, in its current orientation.
     */
    public static int getScreenWidth() {
        // Reads the system resources, so it needs no Context and ignores any per-context
        // configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A dimen resource in pixels. The dimens come in values-swXXXdp folders, so the value read
     * is already the one for this screen's smallest width.
     */
    public static int getDimenPx(Context context, int dimenResId) {
        Resources resources = context.getResources();
        // getDimensionPixelSize rounds the value to whole pixels.
        return resources.getDimensionPixelSize(dimenResId);
    }

    public static int dimenToPx(Context context, int dimenResId) {
        return getDimenPx(context, dimenResId);
    }

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return getDimenPx(context, dimenResId);
    }

    public static int getDimenPixelSize(Context context, int dimenResId) {
        return getDimenPx(context, dimenResId);
    }
}
