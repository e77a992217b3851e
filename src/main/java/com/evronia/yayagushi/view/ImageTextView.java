/*
 * Compound view of an image beside a text, both taken from the view's XML attributes when it is
 * created. This class offers no way to change them afterwards.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

/**
 *
 * des: 搜索首页未输入关键字状态
 */
public class ImageTextView extends FrameLayout {
    private Drawable mLeftDrawable;
    private String rightText;

    public ImageTextView(@NonNull Context context) {
        this(context, null);
    }

    public ImageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        // Indexes 0 and 1 are positions in the ImageTextView styleable array, so reordering its
        // attributes changes which value lands in which field. A missing attribute gives null.
        mLeftDrawable = typedArray.getDrawable(0);
        rightText = typedArray.getString(1);
        typedArray.recycle();
        // Must run after the attributes are read, since initView puts mLeftDrawable and rightText
        // into the inflated views.
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.search_image_text_layout, this, true);
        ImageView mImageView = layout.findViewById(R.id.iv_image);
        mImageView.setImageDrawable(mLeftDrawable);
        TextView mTextView = layout.findViewById(R.id.tv_name);
        mTextView.setText(rightText);
    }
}
