/*
 * Inflates the auto-pay management layout into itself and adds no behaviour of its own. All three
 * constructors call initView, so the content exists however the view is created.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

/**
 * 功能：自定义自动订购管理
 */
public class AutoPayManagerView extends FrameLayout {

    public AutoPayManagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AutoPayManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoPayManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root and no attach flag, inflate attaches the layout to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_autopay_manage_item, this);
    }
}
