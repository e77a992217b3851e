/*
 * Sets horizontal gaps between RecyclerView items. The first item gets edgeSpacing on its left,
 * every item gets a right gap, and the last item's right gap is edgeSpacing rather than
 * itemSpacing. Both sizes are read once from dimension resources when the decoration is built.
 */
package com.evronia.yayagushi.module.search.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class SearchDecoration extends RecyclerView.ItemDecoration {

    public int itemSpacing;
    public int edgeSpacing;

    public SearchDecoration() {
        Resources res = MainApplication.getInstance().getResources();
        itemSpacing = res.getDimensionPixelSize(R.dimen.dimen_12);
        edgeSpacing = res.getDimensionPixelSize(R.dimen.dimen_18_5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        // With 3 items, item 0 gets (edge, item), item 1 gets item on the right, and item 2 gets
        // edge on the right. A lone item takes this branch, so it ends with itemSpacing;
        // NO_POSITION (-1) falls to the last branch.
        if (position == 0) {
            outRect.set(edgeSpacing, 0, itemSpacing, 0);
        } else if (position > 0 && position < totalCount - 1) {
            outRect.set(0, 0, itemSpacing, 0);
        } else {
            outRect.set(0, 0, edgeSpacing, 0);
        }
    }
}
