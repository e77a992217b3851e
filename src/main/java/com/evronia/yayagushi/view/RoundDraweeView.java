/*
 * Both setters change the hierarchy the view already has: setBorderColor through its
 * RoundingParams, and setMaskColor through its overlay image. The constructors only pass their
 * arguments on to SimpleDraweeView.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image with rounded corners and an optional border. Corners and border come from the
 * hierarchy's RoundingParams (fresco:roundedCornerRadius, fresco:roundAsCircle,
 * fresco:roundingBorderWidth in the layout); setBorderColor changes the border color at run time,
 * setMaskColor lays a color over the image.
 */
public class RoundDraweeView extends SimpleDraweeView {

    public RoundDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public RoundDraweeView(Context context) {
        super(context);
    }

    public RoundDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * color is a resolved color int. Without rounding params from the layout a plain border is
     * added around the square image.
     */
    public void setBorderColor(int color) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // Reusing the existing params keeps the corner radius, circle flag and border width from
        // the layout, so only the color changes.
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setBorderColor(color);
        // Setting the params back makes the hierarchy apply the new border color.
        hierarchy.setRoundingParams(roundingParams);
    }

    /**
     * Dims or tints the image with color drawn over it; Color.TRANSPARENT removes the mask.
     */
    public void setMaskColor(int color) {
        // The overlay is drawn over the image, so a color with partial alpha dims or tints it by
        // that amount. null removes the overlay.
        getHierarchy().setOverlayImage(color == Color.TRANSPARENT ? null : new ColorDrawable(color));
    }
}
