/*
 * Home-screen variant of BaseAttachAdView. It supplies the square and rectangular ad image views
 * by inflating them from home-specific layouts, and adds a top margin to the second ad's layout
 * params.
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

public class HomeAttachAdView extends BaseAttachAdView {

    public HomeAttachAdView(Context context) {
        super(context);
    }

    public HomeAttachAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeAttachAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RoundDraweeView getLabelSquareAttachAdImage() {
        // Inflating with this view as parent but attach set to false gives the view layout params
        // built for this container without adding it yet.
        return (RoundDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_square_attach_ad, this, false);
    }

    /**
     * 长方形广告图
     */
    @Override
    public RoundDraweeView getLabelRectAttachAdImage() {
        return (RoundDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_rect_attach_ad, this, false);
    }

    @Override
    public ViewGroup.LayoutParams getSecondAdLayoutParams(RoundDraweeView draweeView) {
        // The cast requires the view's params to be LinearLayout.LayoutParams. They are changed in
        // place and set again so the view picks up the new margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_12);
        draweeView.setLayoutParams(layoutParams);
        return layoutParams;
    }
}
