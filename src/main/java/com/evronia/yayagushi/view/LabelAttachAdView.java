/*
 * Label-page variant of BaseAttachAdView: it supplies inflated rect and square ad images and sets
 * the top margins of the first and second ad images to dimen_15 and dimen_23.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class LabelAttachAdView extends BaseAttachAdView {

    public LabelAttachAdView(Context context) {
        super(context);
    }

    public LabelAttachAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelAttachAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams getFirstAdLayoutParams(RoundDraweeView attachAdImage) {
        // The image's params must already be LinearLayout.LayoutParams. They are changed in place,
        // set back on the image and returned as the same object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attachAdImage.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_15);
        attachAdImage.setLayoutParams(layoutParams);
        return layoutParams;
    }

    @Override
    public RoundDraweeView getLabelRectAttachAdImage() {
        // Each call inflates a new image with this view as parent but not attached, so the layout
        // params come from this view while adding the image is left to the base class.
        return (RoundDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.layout_label_rect_attach_ad, this, false);
    }

    @Override
    public RoundDraweeView getLabelSquareAttachAdImage() {
        return (RoundDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.layout_label_square_attach_ad, this, false);
    }

    @Override
    public ViewGroup.LayoutParams getSecondAdLayoutParams(RoundDraweeView attachSecondAdImage) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attachSecondAdImage.getLayoutParams();
        // Same pattern as the first ad with a larger margin, dimen_23 instead of dimen_15, both
        // converted to pixels through the application context.
        layoutParams.topMargin = ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_23);
        attachSecondAdImage.setLayoutParams(layoutParams);
        return layoutParams;
    }
}
