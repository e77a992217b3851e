/*
 * Lays out a fixed row of VolumeView children when it is constructed, with no data binding or
 * later changes to the count. The first child sits at the start, and each of the others is
 * separated from the one before it by a left margin from a dimension resource.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

/**
 * @description:音量分布控件-组
 */
public class VolumeGroup extends LinearLayout {

    /**
     * Number of VolumeView children added by the constructor.
     */
    private static final int MAX_VOLUME_COUNT = 21;

    public VolumeGroup(Context context) {
        this(context, null);
    }

    public VolumeGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalGravity(Gravity.NO_GRAVITY);
        addVolumeView();
    }

    private void addVolumeView() {
        for (int i = 0; i < MAX_VOLUME_COUNT; i++) {
            VolumeView volumeView = new VolumeView(getContext());
            // The first child keeps the default layout params and no margin. Each later one gets a
            // margin converted to pixels, so the 21 views have 20 gaps.
            if (i > 0) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_8);
                volumeView.setLayoutParams(layoutParams);
            }
            addView(volumeView);
        }
    }

}
