/*
 * Plain container view whose constructors end by inflating the chapter-section layout into itself;
 * it binds no data of its own.
 */
package com.evronia.yayagushi.module.detail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

public class DetailChapterBoard extends FrameLayout {
    public DetailChapterBoard(Context context) {
        this(context, null);
    }

    public DetailChapterBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailChapterBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflating with this view as root and attachToRoot true makes the layout's views children of
     * the board itself.
     */
    public final void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.detail_lat_entity_chapter, this, true);
    }
}
