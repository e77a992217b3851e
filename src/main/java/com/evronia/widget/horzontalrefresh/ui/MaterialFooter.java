/*
 * Reuses MaterialHeader's drawing and callbacks unchanged, adding only constructors that pass
 * through to it.
 */
package com.evronia.widget.horzontalrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Material 风格的加载更多尾部，与 {@link MaterialHeader} 画法相同，位于内容的末端。
 *
 * @param <T> the layout the footer sits in
 */
public class MaterialFooter<T extends SmoothRefreshLayout> extends MaterialHeader<T> {

    public MaterialFooter(Context context) {
        super(context);
    }

    public MaterialFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
