/*
 * Adds horizontal gaps around the items of a RecyclerView, using one pixel size read from the
 * dimen_24 resource when the decoration is created, so the leading item also gets a gap on its
 * left.
 */
package com.evronia.yayagushi.module.rank.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class IndicatorItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolved once from the application context when the decoration is constructed, so a later
     * resource change is not picked up by an existing instance.
     */
    public int itemSpacing = ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_24);

    // The first item gets spacing on both sides, every other item only on its right.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);

        // With no adapter attached only the base offsets apply; a view with no adapter position
        // gets -1 from getChildAdapterPosition and falls into the right-only branch.
        if (parent.getAdapter() != null) {
            if (pos == 0) {
                outRect.left = itemSpacing;
                outRect.right = itemSpacing;
            } else {
                outRect.right = itemSpacing;
            }
        }
    }
}
