/*
 * Spaces a horizontal row of items. The first item gets leftSpacing before it, items before the
 * last get rightSpacing after them, and the last gets leftSpacing after it. The defaults are
 * dimen_30 at the ends and dimen_20 between items.
 */
package com.evronia.yayagushi.module.home.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class HomeModuleMoreDecoration extends RecyclerView.ItemDecoration {

    public int leftSpacing;
    public int rightSpacing;

    public HomeModuleMoreDecoration() {
        this(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_30), ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_20));
    }

    public HomeModuleMoreDecoration(int leftSpacing) {
        this(leftSpacing, ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_20));
    }

    public HomeModuleMoreDecoration(int leftSpacing, int rightSpacing) {
        this.rightSpacing = rightSpacing;
        this.leftSpacing = leftSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // Position 0 takes this branch even when it is the only item, so a single item gets
            // rightSpacing, not leftSpacing, on its right.
            if (pos == 0) {
                outRect.right = rightSpacing;
                outRect.left = leftSpacing;
            } else {
                // The pre-decrement turns the local count into the last index; with 5 items,
                // positions 1 to 3 get rightSpacing and position 4 gets leftSpacing.
                if (pos < --itemCount) {
                    outRect.right = rightSpacing;
                } else {
                    outRect.right = leftSpacing;
                }
            }
        }
    }
}
