/*
 * Plain container view whose constructors end by inflating the rich-text section layout into
 * itself; it binds no data.
 */
package com.evronia.yayagushi.module.detail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;

public class DetailRichBoard extends FrameLayout {
    public DetailRichBoard(Context context) {
        this(context, null);
    }

    public DetailRichBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailRichBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * With attachToRoot true the inflated views become direct children of this board, found
     * through its findViewById.
     */
    public final void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.detail_lat_entity_rich_text, this, true);
    }
}
