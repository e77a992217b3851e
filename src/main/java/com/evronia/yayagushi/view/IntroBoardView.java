/*
 * Intro board for the detail screen: it inflates a layout with one text view and shows a
 * description string through setIntroInfo.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 *
 * des:详情界面简介控件
 */
public class IntroBoardView extends FrameLayout {

    private FontTextView mTvDesc;


    public IntroBoardView(@NonNull Context context) {
        this(context, null);
    }

    public IntroBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_intro_board, this);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
    }

    public void setIntroInfo(String desc) {
        // A null or empty description shows a fixed placeholder text instead, so the board never
        // stays blank.
        mTvDesc.setText(TextUtils.isEmpty(desc) ? "暂无简介" : desc);
    }
}
