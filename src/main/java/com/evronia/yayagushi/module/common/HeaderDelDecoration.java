/*
 * Sets per-item margins for a RecyclerView row that may start with a header: the header, first,
 * middle and last items each get their own left and right spacing, and every item gets dimen_12
 * below it. Pixel sizes are read once from application resources in the constructor.
 */
package com.evronia.yayagushi.module.common;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class HeaderDelDecoration extends RecyclerView.ItemDecoration {
    public int itemSpacing;
    public int headerRightSpacing;
    public int firstLeftSpacing;
    public int headerLeftSpacing;
    public int lastRightSpacing;
    public int verticalSpacing;

    public HeaderDelDecoration() {
        Resources resources = MainApplication.getInstance().getResources();
        itemSpacing = resources.getDimensionPixelSize(R.dimen.dimen_1_5);
        headerRightSpacing = resources.getDimensionPixelSize(R.dimen.dimen_3);
        firstLeftSpacing = resources.getDimensionPixelSize(R.dimen.dimen_8);
        verticalSpacing = resources.getDimensionPixelSize(R.dimen.dimen_12);
        lastRightSpacing = resources.getDimensionPixelSize(R.dimen.dimen_18_5);
        headerLeftSpacing = resources.getDimensionPixelSize(R.dimen.dimen_20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(position);
        int count = parent.getAdapter().getItemCount();
        // With 5 items, position 0 uses the header or first-item spacing, 1 to 3 get only
        // itemSpacing on the right, and 4 gets lastRightSpacing; a single item takes only the
        // position 0 branch.
        if(position == 0) {
            // 1002 is the header view type
            if(viewType == 1002) {
                // Only the header gets top spacing as well as bottom.
                outRect.set(headerLeftSpacing, verticalSpacing, headerRightSpacing, verticalSpacing);
            } else {
                outRect.set(firstLeftSpacing, 0, itemSpacing, verticalSpacing);
            }
        } else if (position > 0 && position < count - 1) {
            outRect.set(0, 0, itemSpacing, verticalSpacing);
        } else {
            outRect.set(0, 0, lastRightSpacing, verticalSpacing);
        }
    }
}
