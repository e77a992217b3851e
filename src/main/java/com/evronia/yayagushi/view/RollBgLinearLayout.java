/*
 * A vertical LinearLayout that stacks an inflated center background image and, when
 * Cfg.isLionstoryBrand() is false, a bottom background piece below it; when that check is true,
 * the center image is center-cropped instead.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;

public class RollBgLinearLayout extends LinearLayout {

    private ImageView mIvCenter;

    public RollBgLinearLayout(Context context) {
        this(context, null);
    }

    public RollBgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollBgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.roll_center_bg, this, false);
        mIvCenter = contentView.findViewById(R.id.iv_center);
        if (Cfg.isLionstoryBrand())
            mIvCenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(contentView);
        if (!Cfg.isLionstoryBrand())
            addView(LayoutInflater.from(getContext()).inflate(R.layout.roll_bottom_bg, this, false));
    }

    /**
     * Sets the image and fixes its height in pixels. The cast expects iv_center's parent in
     * roll_center_bg to be a LinearLayout.
     */
    public void setCenterHeight(int height, Bitmap bm) {
        mIvCenter.setImageBitmap(bm);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvCenter.getLayoutParams();
        params.height = height;
        mIvCenter.setLayoutParams(params);
    }
}
