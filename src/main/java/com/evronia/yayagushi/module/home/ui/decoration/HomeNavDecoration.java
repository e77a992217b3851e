/*
 * Applies one fixed spacing to each item, on a side chosen by alignMode, and leaves the other
 * sides at the base class's zero.
 */
package com.evronia.yayagushi.module.home.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeNavDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int alignMode ;// 0平均，1左，2右

    public HomeNavDecoration(int alignMode, int spacing) {
        this.alignMode = alignMode;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        // In mode 0 the first item gets nothing and each later item gets spacing on its left, so
        // gaps fall only between items. Mode 2 pads every item on the left and mode 1 pads every
        // item on the right. Any other mode leaves all offsets zero.
        if (pos > 0 && (alignMode == 0)) {
            outRect.left = spacing;
        } else if (alignMode == 2) {
            outRect.left = spacing;
        } else if (alignMode == 1) {
            outRect.right = spacing;
        }
    }

}
